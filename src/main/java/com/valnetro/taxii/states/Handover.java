/*
 * Carries named parameters from one state to the next on a state change. putParameter returns the
 * same instance so calls can be chained, and the typed getters cast whatever value is stored under
 * the key.
 */
package com.valnetro.taxii.states;

import java.util.HashMap;
import java.util.Map;

public class Handover {

    private Map<String, Object> parameters = new HashMap<>();


    public static Handover create() {
        return new Handover();
    }


    public Handover putParameter(String arg, Object value) {
        parameters.put(arg, value);
        return this;
    }


    public boolean hasParameter(String arg) {
        return parameters.containsKey(arg);
    }


    public Object getParameter(String arg) {
        return parameters.get(arg);
    }

    public String getAsString(String arg) {
        return (String)parameters.get(arg);
    }

    public int getAsInt(String arg) {
        // A missing key gives null, and unboxing it throws NullPointerException. A value stored as
        // another type, such as a Float, throws ClassCastException; getAsFloat and getAsBool
        // behave the same way.
        return (int)parameters.get(arg);
    }

    public float getAsFloat(String arg) {
        return (float)parameters.get(arg);
    }

    public boolean getAsBool(String arg) {
        return (boolean)parameters.get(arg);
    }
}
