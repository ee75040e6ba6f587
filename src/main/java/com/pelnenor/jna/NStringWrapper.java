package com.pelnenor.jna;

import com.pelnenor.jna.ptr.HNStringByReference;
import com.pelnenor.lang.NCore;
import com.pelnenor.lang.NResult;
import com.pelnenor.lang.NTypes;
import com.sun.jna.Native;

/**
 * A Java string copied into a native string for the length of a call; dispose frees it. Text goes
 * across as UTF-8 whatever the JVM's default charset is. A null string gives a null handle.
 */
public final class NStringWrapper {

	static {
		Native.register(NStringWrapper.class, NCore.NATIVE_LIBRARY);
	}

	private static native int NStringCreateFromUtf8(byte[] value, HNStringByReference rhValue);

	private HNString handle;

	public NStringWrapper(String value) {
		if (value != null) {
			HNStringByReference rhValue = new HNStringByReference();
			NResult.check(NStringCreateFromUtf8(Native.toByteArray(value, "UTF-8"), rhValue));
			handle = rhValue.getValue();
		}
	}

	public HNString getHandle() {
		return handle;
	}

	public void dispose() {
		NTypes.free(handle);
		handle = null;
	}

}
