package com.pelnenor.biometrics.client;

/**
 * The biometric client's native library, which the connection classes bind to.
 */
public final class NBiometricClient {

	public static final String NATIVE_LIBRARY = "NBiometricClient";

}
