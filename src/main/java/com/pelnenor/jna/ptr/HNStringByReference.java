package com.pelnenor.jna.ptr;

import com.pelnenor.jna.HNString;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.ByReference;

/**
 * Out parameter through which a native call returns an HNString.
 */
public final class HNStringByReference extends ByReference {

	public HNStringByReference() {
		super(Native.POINTER_SIZE);
	}

	public HNString getValue() {
		Pointer p = getPointer().getPointer(0);
		return p == null ? null : new HNString(p);
	}

}
