/*
 * Checked exception raised by IOData saves and loads; the two-argument constructor keeps the
 * underlying cause.
 */
package com.valnetro.savegame;

public class IOFailedException extends Exception {
	
	private static final long serialVersionUID = 1L;

	public IOFailedException() {
    }

    public IOFailedException(String reason) {
        super(reason);
    }

    public IOFailedException(String reason, Exception e) {
        super(reason, e);
    }

}
