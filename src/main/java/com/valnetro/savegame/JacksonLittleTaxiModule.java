/*
 * Jackson module registering key deserializers so maps keyed by StreetID or SegmentID can be read
 * back; IOHelper.getMapper installs it.
 */
package com.valnetro.savegame;

import com.fasterxml.jackson.databind.module.SimpleModule;
import com.valnetro.taxii.map.SegmentID;
import com.valnetro.taxii.map.StreetID;

public class JacksonLittleTaxiModule extends SimpleModule {
	public JacksonLittleTaxiModule() {
		super();
		this.addKeyDeserializer(StreetID.class, new StreetID.StreetIDDeserializer());
		this.addKeyDeserializer(SegmentID.class, new SegmentID.SegmentIDDeserializer());
	}
}
