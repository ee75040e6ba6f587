package com.pelnenor.jna;

import com.sun.jna.Pointer;
import com.sun.jna.PointerType;

/**
 * Handle of a native callback.
 */
public final class HNCallback extends PointerType {

	public HNCallback() {
	}

	public HNCallback(Pointer p) {
		super(p);
	}

}
