/*
 * Wraps a native cluster connection object. Each public constructor builds a native handle through
 * one of three create helpers and hands it to the base class as owned. After that, every getter
 * and setter calls a native function on getHandle() and passes the result code to NResult.check,
 * which turns a failure into an exception. Strings cross the boundary as native string handles
 * that are disposed or freed after each call. The nested AddressCollection maps list operations
 * onto the native address functions, using NClusterAddressData as the native form of
 * NClusterAddress.
 */
package com.pelnenor.biometrics.client;

import com.pelnenor.biometrics.client.jna.NClusterAddressData;
import com.pelnenor.jna.HNCallback;
import com.pelnenor.jna.HNObject;
import com.pelnenor.jna.HNString;
import com.pelnenor.jna.NStringWrapper;
import com.pelnenor.jna.NStructureArray;
import com.pelnenor.jna.ptr.HNObjectByReference;
import com.pelnenor.jna.ptr.HNStringByReference;
import com.pelnenor.lang.NCore;
import com.pelnenor.lang.NObject;
import com.pelnenor.lang.NResult;
import com.pelnenor.lang.NType;
import com.pelnenor.lang.NTypeMap;
import com.pelnenor.lang.NTypes;
import com.pelnenor.util.NStructureCollection;
import com.sun.jna.Native;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;

public final class NClusterBiometricConnection extends NRemoteBiometricConnection {

	static {
		// Binding the private static native methods must happen before any of them is called, so
		// it sits in the static initializer ahead of the type registration.
		Native.register(NClusterBiometricConnection.class, NBiometricClient.NATIVE_LIBRARY);
		// The registered factory wraps a handle that already exists and passes claimHandle false.
		// The public constructors pass true for handles they have just created.
		NTypeMap.add(new NCore.NativeTypeOf() {

			public int typeOf(HNObjectByReference rhValue) {
				return NClusterBiometricConnectionTypeOf(rhValue);
			}
		}, NClusterBiometricConnection.class, new NObject.FromHandle() {

			public NObject fromHandle(HNObject handle) {
				return new NClusterBiometricConnection(handle, false);
			}
		}, NClusterAddress.class);
	}

	/**
	 * Live view over the connection's native address list. Each override forwards the owner's
	 * handle to one native function and returns its result code for the base class to handle. The
	 * two class arguments tell the base class which managed and native structure types to convert
	 * between.
	 */
	public static final class AddressCollection extends NStructureCollection<NClusterAddress, NClusterAddressData> {

		AddressCollection(NClusterBiometricConnection owner) {
			super(NClusterAddress.class, NClusterAddressData.class, owner);
		}

		@Override
		protected int getNative(HNObject handle, int index, NClusterAddressData value) {
			return NClusterBiometricConnectionGetAddress(handle, index, value);
		}

		protected int getAllNative(HNObject handle, NStructureArray<NClusterAddress, NClusterAddressData> values, int valuesLength) {
			throw new UnsupportedOperationException();
		}

		/**
		 * Returning true directs the base class to getAllOutNative. There the native side fills
		 * rarValues with an array pointer and rValueCount with its length.
		 */
		@Override
		protected boolean supportsGetAllOut() {
			return true;
		}

		@Override
		protected int getAllOutNative(HNObject handle, PointerByReference rarValues, IntByReference rValueCount) {
			return NClusterBiometricConnectionGetAddresses(handle, rarValues, rValueCount);
		}

		@Override
		protected int setNative(HNObject handle, int index, NClusterAddressData value) {
			return NClusterBiometricConnectionSetAddress(handle, index, value);
		}

		@Override
		protected int addNative(HNObject handle, NClusterAddressData value) {
			throw new UnsupportedOperationException();
		}

		/**
		 * Returning true directs adds through addWithOutIndexNative, where the native add function
		 * reports the new element's position in rIndex.
		 */
		@Override
		protected boolean supportsAddWithOutIndex() {
			return true;
		}

		@Override
		protected int addWithOutIndexNative(HNObject handle, NClusterAddressData value, IntByReference rIndex) {
			return NClusterBiometricConnectionAddAddress(handle, value, rIndex);
		}

		/**
		 * The index overload inserts at the given position through the native insert function,
		 * unlike the append path above.
		 */
		@Override
		protected int addNative(HNObject handle, int index, NClusterAddressData value) {
			return NClusterBiometricConnectionInsertAddress(handle, index, value);
		}

		@Override
		protected NTypes.TargetTransform getObjectToCollection() {
			throw new UnsupportedOperationException();
		}

		@Override
		protected int sizeNative(HNObject handle, IntByReference rValue) {
			return NClusterBiometricConnectionGetAddressCount(handle, rValue);
		}

		/**
		 * Capacity is tracked separately from the element count returned by sizeNative.
		 * setCapacityNative changes only the capacity.
		 */
		@Override
		protected int getCapacityNative(HNObject handle, IntByReference rValue) {
			return NClusterBiometricConnectionGetAddressCapacity(handle, rValue);
		}

		@Override
		protected int setCapacityNative(HNObject handle, int value) {
			return NClusterBiometricConnectionSetAddressCapacity(handle, value);
		}

		@Override
		protected int removeNative(HNObject handle, int index) {
			return NClusterBiometricConnectionRemoveAddressAt(handle, index);
		}

		@Override
		protected int removeRangeNative(HNObject handle, int index, int count) {
			throw new UnsupportedOperationException();
		}

		@Override
		protected int clearNative(HNObject handle) {
			return NClusterBiometricConnectionClearAddresses(handle);
		}

		@Override
		protected int addCollectionChangedNative(HNObject hObject, HNCallback hCallback) {
			throw new UnsupportedOperationException();
		}

		@Override
		protected int removeCollectionChangedNative(HNObject hObject, HNCallback hCallback) {
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * Each native function returns a result code. Values come back through the by-reference
	 * parameters and are read only after NResult.check passes.
	 */
	private static native int NClusterBiometricConnectionTypeOf(HNObjectByReference rhValue);
	private static native int NClusterBiometricConnectionCreate(HNObjectByReference rhValue);
	private static native int NClusterBiometricConnectionCreateWithAddress(NClusterAddressData address, HNObjectByReference rhValue);
	private static native int NClusterBiometricConnectionCreateWithHostN(HNString hHost, int port, int adminPort, HNObjectByReference rhValue);

	private static native int NClusterBiometricConnectionGetAddressCount(HNObject handle, IntByReference rValue);
    private static native int NClusterBiometricConnectionGetAddress(HNObject handle, int index, NClusterAddressData value);
    private static native int NClusterBiometricConnectionGetAddresses(HNObject handle, PointerByReference rarValues, IntByReference rValueCount);
    private static native int NClusterBiometricConnectionGetAddressCapacity(HNObject handle, IntByReference rValue);
    private static native int NClusterBiometricConnectionSetAddressCapacity(HNObject handle, int value);
    private static native int NClusterBiometricConnectionSetAddress(HNObject handle, int index, NClusterAddressData value);
    private static native int NClusterBiometricConnectionAddAddress(HNObject handle, NClusterAddressData value, IntByReference rIndex);
    private static native int NClusterBiometricConnectionInsertAddress(HNObject handle, int index, NClusterAddressData value);
    private static native int NClusterBiometricConnectionRemoveAddressAt(HNObject handle, int index);
    private static native int NClusterBiometricConnectionClearAddresses(HNObject handle);

	private static native int NClusterBiometricConnectionGetHost(HNObject handle, HNStringByReference rhValue);
	private static native int NClusterBiometricConnectionSetHostN(HNObject handle, HNString hValue);
    private static native int NClusterBiometricConnectionGetPort(HNObject handle, IntByReference rValue);
    private static native int NClusterBiometricConnectionSetPort(HNObject handle, int value);
    private static native int NClusterBiometricConnectionGetAdminPort(HNObject handle, IntByReference rValue);
    private static native int NClusterBiometricConnectionSetAdminPort(HNObject handle, int value);
    private static native int NClusterBiometricConnectionGetRetryCount(HNObject handle, IntByReference rValue);
    private static native int NClusterBiometricConnectionSetRetryCount(HNObject handle, int value);

    /**
     * The new handle goes straight to the constructor, which claims it, so it is not unref'd here.
     */
    private static HNObject create() {
		HNObjectByReference rhValue = new HNObjectByReference();
		NResult.check(NClusterBiometricConnectionCreate(rhValue));
		return rhValue.getValue();
	}

	private static HNObject create(NClusterAddress address) {
		if (address == null) {
			throw new NullPointerException("address");
		}
		// The address is copied into a temporary native structure only for the create call. The
		// finally block disposes the structure whether creation succeeds or throws.
		NClusterAddressData a = new NClusterAddressData();
		try {
			a.setObject(address);
			HNObjectByReference rhValue = new HNObjectByReference();
			NResult.check(NClusterBiometricConnectionCreateWithAddress(a, rhValue));
			return rhValue.getValue();
		} finally {
			a.dispose();
		}
	}

	private static HNObject create(String host, int port, int adminPort) {
		// The host is wrapped as a native string handle just for this call and disposed
		// afterwards. port and adminPort pass through unchanged.
		NStringWrapper hHost = new NStringWrapper(host);
		try {
			HNObjectByReference rhValue = new HNObjectByReference();
			NResult.check(NClusterBiometricConnectionCreateWithHostN(hHost.getHandle(), port, adminPort, rhValue));
			return rhValue.getValue();
		} finally {
			hHost.dispose();
		}
	}

	public static NType nativeTypeOf() {
		HNObjectByReference rhValue = new HNObjectByReference();
		NResult.check(NClusterBiometricConnectionTypeOf(rhValue));
		HNObject hValue = rhValue.getValue();
		try {
			// Clearing hValue after wrapping gives ownership to the NType, so the finally block
			// unrefs the handle only when fromHandle threw.
			NType value = NObject.fromHandle(hValue, true, true, NType.class);
			hValue = null;
			return value;
		} finally {
			NObject.unref(hValue);
		}
	}

	/**
	 * The field initializer runs after the base constructor has stored the handle. One collection
	 * exists per connection, so getAddresses returns the same view every time.
	 */
	private final AddressCollection addresses = new AddressCollection(this);

	/**
	 * claimHandle tells the base class whether this wrapper takes ownership of the native handle.
	 */
	private NClusterBiometricConnection(HNObject handle, boolean claimHandle) {
		super(handle, claimHandle);
	}

	public NClusterBiometricConnection() {
		this(create(), true);
	}

	public NClusterBiometricConnection(NClusterAddress address) {
		this(create(address), true);
	}

	public NClusterBiometricConnection(String host, int port, int adminPort) {
		this(create(host, port, adminPort), true);
	}

	public String getHost() {
		HNStringByReference rhValue = new HNStringByReference();
        // The native call hands back a string handle owned by this method. It is converted to a
        // Java string, then freed in finally even if conversion throws.
        NResult.check(NClusterBiometricConnectionGetHost(getHandle(), rhValue));
		try {
			return NTypes.toString(rhValue.getValue());
		} finally {
			NTypes.free(rhValue.getValue());
		}
	}

	public void setHost(String value) {
		// The wrapper holds a native copy of value only for the call. The setter does not keep the
		// handle after it returns.
		NStringWrapper hValue = new NStringWrapper(value);
		try {
            NResult.check(NClusterBiometricConnectionSetHostN(getHandle(), hValue.getHandle()));
		} finally {
			hValue.dispose();
		}
	}

	public int getPort() {
		IntByReference rValue = new IntByReference();
        NResult.check(NClusterBiometricConnectionGetPort(getHandle(), rValue));
		return rValue.getValue();
	}

	public void setPort(int value) {
        NResult.check(NClusterBiometricConnectionSetPort(getHandle(), value));
	}

	public int getAdminPort() {
		IntByReference rValue = new IntByReference();
        NResult.check(NClusterBiometricConnectionGetAdminPort(getHandle(), rValue));
		return rValue.getValue();
	}

	public void setAdminPort(int value) {
        NResult.check(NClusterBiometricConnectionSetAdminPort(getHandle(), value));
	}

	public int getRetryCount() {
		IntByReference rValue = new IntByReference();
        // The retry count is read from the native object on every call. No Java-side copy exists
        // to fall out of step.
        NResult.check(NClusterBiometricConnectionGetRetryCount(getHandle(), rValue));
		return rValue.getValue();
	}

	public void setRetryCount(int value) {
        NResult.check(NClusterBiometricConnectionSetRetryCount(getHandle(), value));
	}

	public AddressCollection getAddresses() {
		return addresses;
	}

}
