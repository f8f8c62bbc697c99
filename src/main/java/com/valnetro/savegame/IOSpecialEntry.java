/*
 * Holds one untyped public value in the field named something.
 */
package com.valnetro.savegame;

public class IOSpecialEntry {
	public Object something;
}
