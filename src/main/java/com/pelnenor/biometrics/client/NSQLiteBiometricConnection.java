/*
 * Registers the SQLite connection's native type with NTypeMap so that NObject.fromHandle can wrap
 * its handles; apart from that it has only a private constructor.
 */
package com.pelnenor.biometrics.client;

import com.pelnenor.jna.HNObject;
import com.pelnenor.jna.ptr.HNObjectByReference;
import com.pelnenor.lang.NCore;
import com.pelnenor.lang.NObject;
import com.pelnenor.lang.NTypeMap;
import com.sun.jna.Native;

/**
 * SQLite-backed database connection. Only its native type is registered here.
 */
public final class NSQLiteBiometricConnection extends NDatabaseBiometricConnection {

	static {
		// Binding must come first, because NTypeMap.add calls the TypeOf native straight away to
		// get its key.
		Native.register(NSQLiteBiometricConnection.class, NBiometricClient.NATIVE_LIBRARY);
		NTypeMap.add(new NCore.NativeTypeOf() {

			public int typeOf(HNObjectByReference rhValue) {
				return NSQLiteBiometricConnectionTypeOf(rhValue);
			}
		}, NSQLiteBiometricConnection.class, new NObject.FromHandle() {

			public NObject fromHandle(HNObject handle) {
				return new NSQLiteBiometricConnection(handle, false);
			}
		});
	}

	private static native int NSQLiteBiometricConnectionTypeOf(HNObjectByReference rhValue);

	/**
	 * Only the registered factory builds instances, always unclaimed.
	 */
	private NSQLiteBiometricConnection(HNObject handle, boolean claimHandle) {
		super(handle, claimHandle);
	}

}
