/*
 * Value holder for a cluster endpoint: a host, a port and an admin port. The static block binds
 * the native type function and registers this class with the type map as the managed form of the
 * NClusterAddressData structure. nativeTypeOf asks the native library for the type handle and
 * wraps it as an NType.
 */
package com.pelnenor.biometrics.client;

import com.pelnenor.biometrics.client.jna.NClusterAddressData;
import com.pelnenor.jna.HNObject;
import com.pelnenor.jna.ptr.HNObjectByReference;
import com.pelnenor.lang.NCore;
import com.pelnenor.lang.NObject;
import com.pelnenor.lang.NResult;
import com.pelnenor.lang.NType;
import com.pelnenor.lang.NTypeMap;
import com.sun.jna.Native;

public final class NClusterAddress {

	static {
		Native.register(NClusterAddress.class, NBiometricClient.NATIVE_LIBRARY);
		NTypeMap.addStructure(new NCore.NativeTypeOf() {

			public int typeOf(HNObjectByReference rhValue) {
				return NClusterAddressTypeOf(rhValue);
			}

		}, NClusterAddress.class, NClusterAddressData.class);
	}

    public String host;
    public int port;
    public int adminPort;

    public NClusterAddress() {
        this(null, 0, 0);
    }

    public NClusterAddress(String host, int port, int adminPort) {
    	this.host = host;
    	this.port = port;
    	this.adminPort = adminPort;
    }

    private static native int NClusterAddressTypeOf(HNObjectByReference rhValue);

	public static NType nativeTypeOf() {
		HNObjectByReference rhValue = new HNObjectByReference();
		NResult.check(NClusterAddressTypeOf(rhValue));
		HNObject hValue = rhValue.getValue();
		try {
			// Once fromHandle has wrapped the handle, clearing hValue leaves the NType as its
			// owner. If wrapping throws, hValue stays set and the finally block unrefs it.
			NType value = NObject.fromHandle(hValue, true, true, NType.class);
			hValue = null;
			return value;
		} finally {
			NObject.unref(hValue);
		}
	}

}
