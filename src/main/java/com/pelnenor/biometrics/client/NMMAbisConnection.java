/*
 * Wraps a native connection configured by an address, a user name and a password. The public
 * constructor wraps the three strings as native string handles, creates the native object and
 * gives its handle to the base class as owned. Each getter copies a native string into Java and
 * frees it; each setter wraps the Java string for a single native call and disposes it. Every
 * native result goes through NResult.check before any out value is read.
 */
package com.pelnenor.biometrics.client;

import com.pelnenor.jna.HNObject;
import com.pelnenor.jna.HNString;
import com.pelnenor.jna.NStringWrapper;
import com.pelnenor.jna.ptr.HNObjectByReference;
import com.pelnenor.jna.ptr.HNStringByReference;
import com.pelnenor.lang.NCore;
import com.pelnenor.lang.NObject;
import com.pelnenor.lang.NResult;
import com.pelnenor.lang.NType;
import com.pelnenor.lang.NTypeMap;
import com.pelnenor.lang.NTypes;
import com.sun.jna.Native;

public final class NMMAbisConnection extends NRemoteBiometricConnection {

	static {
		Native.register(NMMAbisConnection.class, NBiometricClient.NATIVE_LIBRARY);
		// The factory passes claimHandle false because it wraps handles created elsewhere, not by
		// this class.
		NTypeMap.add(new NCore.NativeTypeOf() {

			public int typeOf(HNObjectByReference rhValue) {
				return NMMAbisConnectionTypeOf(rhValue);
			}
		}, NMMAbisConnection.class, new NObject.FromHandle() {

			public NObject fromHandle(HNObject handle) {
				return new NMMAbisConnection(handle, false);
			}
		});
	}

	private static native int NMMAbisConnectionTypeOf(HNObjectByReference rhValue);
	private static native int NMMAbisConnectionCreateN(HNString hAddress, HNString hUsername, HNString hPassword, HNObjectByReference rhValue);

	private static native int NMMAbisConnectionGetAddress(HNObject handle, HNStringByReference rhValue);
	private static native int NMMAbisConnectionSetAddressN(HNObject handle, HNString hValue);
	private static native int NMMAbisConnectionGetUsername(HNObject handle, HNStringByReference rhValue);
	private static native int NMMAbisConnectionSetUsernameN(HNObject handle, HNString hValue);
	private static native int NMMAbisConnectionGetPassword(HNObject handle, HNStringByReference rhValue);
	private static native int NMMAbisConnectionSetPasswordN(HNObject handle, HNString hValue);

	private static HNObject create(String address, String username, String password) {
		// The three wrappers exist only for the create call. The finally block disposes each of
		// them whether creation succeeded or threw.
		NStringWrapper hAddress = new NStringWrapper(address);
		NStringWrapper hUsername = new NStringWrapper(username);
		NStringWrapper hPassword = new NStringWrapper(password);
		try {
			HNObjectByReference rhValue = new HNObjectByReference();
			NResult.check(NMMAbisConnectionCreateN(hAddress.getHandle(), hUsername.getHandle(), hPassword.getHandle(), rhValue));
			return rhValue.getValue();
		} finally {
			hAddress.dispose();
			hUsername.dispose();
			hPassword.dispose();
		}
	}

	public static NType nativeTypeOf() {
		HNObjectByReference rhValue = new HNObjectByReference();
		NResult.check(NMMAbisConnectionTypeOf(rhValue));
		HNObject hValue = rhValue.getValue();
		try {
			// Clearing hValue after wrapping leaves the NType as owner, so the finally block
			// releases the handle only on failure.
			NType value = NObject.fromHandle(hValue, true, true, NType.class);
			hValue = null;
			return value;
		} finally {
			NObject.unref(hValue);
		}
	}

	/**
	 * Used by both the factory (claimHandle false) and the public constructor (claimHandle true,
	 * with a handle it just created).
	 */
	private NMMAbisConnection(HNObject handle, boolean claimHandle) {
		super(handle, claimHandle);
	}

	public NMMAbisConnection(String address, String username, String password) {
		this(create(address, username, password), true);
	}

	public String getAddress() {
		HNStringByReference rhValue = new HNStringByReference();
		// The returned string handle belongs to this method. It is converted, then freed in
		// finally even if conversion throws.
		NResult.check(NMMAbisConnectionGetAddress(getHandle(), rhValue));
		try {
			return NTypes.toString(rhValue.getValue());
		} finally {
			NTypes.free(rhValue.getValue());
		}
	}

	public void setAddress(String value) {
		// The wrapped value lives only for this native call and is disposed in finally.
		NStringWrapper hValue = new NStringWrapper(value);
		try {
			NResult.check(NMMAbisConnectionSetAddressN(getHandle(), hValue.getHandle()));
		} finally {
			hValue.dispose();
		}
	}

	public String getUsername() {
		HNStringByReference rhValue = new HNStringByReference();
		NResult.check(NMMAbisConnectionGetUsername(getHandle(), rhValue));
		try {
			return NTypes.toString(rhValue.getValue());
		} finally {
			NTypes.free(rhValue.getValue());
		}
	}

	public void setUsername(String value) {
		NStringWrapper hValue = new NStringWrapper(value);
		try {
			NResult.check(NMMAbisConnectionSetUsernameN(getHandle(), hValue.getHandle()));
		} finally {
			hValue.dispose();
		}
	}

	public String getPassword() {
		HNStringByReference rhValue = new HNStringByReference();
		// Read path as in getAddress: the native string handle is freed after its text is copied
		// into a Java string.
		NResult.check(NMMAbisConnectionGetPassword(getHandle(), rhValue));
		try {
			return NTypes.toString(rhValue.getValue());
		} finally {
			NTypes.free(rhValue.getValue());
		}
	}

	public void setPassword(String value) {
		// Write path as in setAddress: a wrapped handle is passed for one call, then disposed.
		NStringWrapper hValue = new NStringWrapper(value);
		try {
			NResult.check(NMMAbisConnectionSetPasswordN(getHandle(), hValue.getHandle()));
		} finally {
			hValue.dispose();
		}
	}

}
