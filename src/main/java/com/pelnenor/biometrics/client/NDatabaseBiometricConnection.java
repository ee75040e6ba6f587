/*
 * Base type for database-backed connections. The static block binds its native type function and
 * registers a factory that wraps existing handles without claiming them. With no public
 * constructor, instances come from that factory or from subclasses passing a handle and ownership
 * flag through the protected constructor.
 */
package com.pelnenor.biometrics.client;

import com.pelnenor.biometrics.NBiometricConnection;
import com.pelnenor.jna.HNObject;
import com.pelnenor.jna.ptr.HNObjectByReference;
import com.pelnenor.lang.NCore;
import com.pelnenor.lang.NObject;
import com.pelnenor.lang.NResult;
import com.pelnenor.lang.NType;
import com.pelnenor.lang.NTypeMap;
import com.sun.jna.Native;

public class NDatabaseBiometricConnection extends NBiometricConnection {

	static {
		Native.register(NDatabaseBiometricConnection.class, NBiometricClient.NATIVE_LIBRARY);
		NTypeMap.add(new NCore.NativeTypeOf() {

			public int typeOf(HNObjectByReference rhValue) {
				return NDatabaseBiometricConnectionTypeOf(rhValue);
			}
		}, NDatabaseBiometricConnection.class, new NObject.FromHandle() {

			public NObject fromHandle(HNObject handle) {
				return new NDatabaseBiometricConnection(handle, false);
			}
		}, NSQLiteBiometricConnection.class);
	}

	private static native int NDatabaseBiometricConnectionTypeOf(HNObjectByReference rhValue);

	public static NType nativeTypeOf() {
		HNObjectByReference rhValue = new HNObjectByReference();
		NResult.check(NDatabaseBiometricConnectionTypeOf(rhValue));
		HNObject hValue = rhValue.getValue();
		try {
			// Clearing hValue after wrapping gives ownership to the NType, so the finally block
			// unrefs the handle only if fromHandle threw.
			NType value = NObject.fromHandle(hValue, true, true, NType.class);
			hValue = null;
			return value;
		} finally {
			NObject.unref(hValue);
		}
	}

	protected NDatabaseBiometricConnection(HNObject handle, boolean claimHandle) {
		super(handle, claimHandle);
	}

}
