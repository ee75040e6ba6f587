/*
 * Wraps native type objects and registers itself in NTypeMap under its own TypeOf result, so that
 * NObject.fromHandle can wrap type handles such as the ones nativeTypeOf returns.
 */
package com.pelnenor.lang;

import com.pelnenor.jna.HNObject;
import com.pelnenor.jna.ptr.HNObjectByReference;
import com.sun.jna.Native;

/**
 * A native type object, as the nativeTypeOf methods return it.
 */
public final class NType extends NObject {

	static {
		Native.register(NType.class, NCore.NATIVE_LIBRARY);
		// add calls NTypeTypeOf at once, so the register call above must run first.
		NTypeMap.add(new NCore.NativeTypeOf() {

			public int typeOf(HNObjectByReference rhValue) {
				return NTypeTypeOf(rhValue);
			}
		}, NType.class, new NObject.FromHandle() {

			public NObject fromHandle(HNObject handle) {
				return new NType(handle, false);
			}
		});
	}

	private static native int NTypeTypeOf(HNObjectByReference rhValue);

	private NType(HNObject handle, boolean claimHandle) {
		super(handle, claimHandle);
	}

}
