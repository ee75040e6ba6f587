package com.pelnenor.lang;

import com.pelnenor.jna.HNObject;
import com.pelnenor.jna.HNString;
import com.pelnenor.jna.NStringWrapper;
import com.pelnenor.jna.ptr.HNObjectByReference;
import com.pelnenor.jna.ptr.HNStringByReference;
import com.sun.jna.Native;

/**
 * Base of the classes that wrap a native object's handle. A claimed handle holds one reference,
 * which dispose releases.
 */
public abstract class NObject {

	static {
		Native.register(NObject.class, NCore.NATIVE_LIBRARY);
	}

	/**
	 * Builds the Java object for an existing handle without claiming it.
	 */
	public interface FromHandle {
		NObject fromHandle(HNObject handle);
	}

	private static native int NObjectUnref(HNObject hObject);
	private static native int NObjectGetType(HNObject hObject, HNObjectByReference rhValue);
	private static native int NObjectGetPropertyN(HNObject hObject, HNString hName, HNStringByReference rhValue);
	private static native int NObjectSetPropertyN(HNObject hObject, HNString hName, HNString hValue);

	/**
	 * Wraps handle in the class that NTypeMap holds for its native type; a null handle gives null.
	 * The object is built unclaimed and takes over the caller's reference only when claimHandle is
	 * true and it is returned.
	 *
	 * @param checkType true: a handle whose class is not a cls throws ClassCastException; false: it gives null
	 */
	public static <T> T fromHandle(HNObject handle, boolean claimHandle, boolean checkType, Class<T> cls) {
		if (handle == null) {
			return null;
		}
		NTypeMap.load(cls);
		HNObjectByReference rhType = new HNObjectByReference();
		NResult.check(NObjectGetType(handle, rhType));
		NObject value = NTypeMap.fromHandle(rhType.getValue(), handle, cls);
		if (value == null) {
			if (checkType) {
				throw new ClassCastException("The native type of " + handle + " is not a " + cls.getName());
			}
			return null;
		}
		value.claimed = claimHandle;
		return cls.cast(value);
	}

	public static void unref(HNObject handle) {
		if (handle != null) {
			NResult.check(NObjectUnref(handle));
		}
	}

	private HNObject handle;
	private boolean claimed;

	protected NObject(HNObject handle, boolean claimHandle) {
		this.handle = handle;
		this.claimed = claimHandle;
	}

	public HNObject getHandle() {
		return handle;
	}

	/**
	 * Releases the handle if this object claimed it. The object has no handle afterwards.
	 */
	public void dispose() {
		HNObject h = handle;
		handle = null;
		if (claimed) {
			unref(h);
		}
	}

	/**
	 * Reads the native object's named property; one never set gives null.
	 */
	public <T> T getProperty(String name, Class<T> cls) {
		HNStringByReference rhValue = new HNStringByReference();
		NStringWrapper hName = new NStringWrapper(name);
		try {
			NResult.check(NObjectGetPropertyN(getHandle(), hName.getHandle(), rhValue));
		} finally {
			hName.dispose();
		}
		try {
			return cls.cast(NTypes.toString(rhValue.getValue()));
		} finally {
			NTypes.free(rhValue.getValue());
		}
	}

	public void setProperty(String name, Class<?> cls, Object value) {
		String text = (String) cls.cast(value);
		NStringWrapper hName = new NStringWrapper(name);
		NStringWrapper hValue = new NStringWrapper(text);
		try {
			NResult.check(NObjectSetPropertyN(getHandle(), hName.getHandle(), hValue.getHandle()));
		} finally {
			hName.dispose();
			hValue.dispose();
		}
	}

}
