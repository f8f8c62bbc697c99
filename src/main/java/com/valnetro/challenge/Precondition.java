/*
 * Decides whether a challenge may be offered. Jackson selects the implementation from the "@class"
 * property when reading JSON.
 */
package com.valnetro.challenge;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include=JsonTypeInfo.As.PROPERTY, property="@class")
public interface Precondition {

    public boolean isFulfilled();
}
