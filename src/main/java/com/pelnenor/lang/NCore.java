package com.pelnenor.lang;

import com.pelnenor.jna.ptr.HNObjectByReference;

/**
 * The core native library, which the framework classes bind to.
 */
public final class NCore {

	public static final String NATIVE_LIBRARY = "NCore";

	/**
	 * A class's TypeOf native: returns that class's native type object.
	 */
	public interface NativeTypeOf {
		int typeOf(HNObjectByReference rhValue);
	}

}
