package com.pelnenor.lang;

import com.pelnenor.jna.HNString;
import com.sun.jna.Native;

/**
 * Conversions between native and Java values.
 */
public final class NTypes {

	static {
		Native.register(NTypes.class, NCore.NATIVE_LIBRARY);
	}

	/**
	 * Transform between a collection's objects and its owner's; named by the collection hooks.
	 */
	public interface TargetTransform {
	}

	private static native void NStringFree(HNString hValue);

	/**
	 * Reads a native string as UTF-8; a null handle gives null.
	 */
	public static String toString(HNString hValue) {
		return hValue == null ? null : hValue.getPointer().getString(0, "UTF-8");
	}

	/**
	 * Frees a native string that a native call returned; null is a no-op.
	 */
	public static void free(HNString hValue) {
		NStringFree(hValue);
	}

}
