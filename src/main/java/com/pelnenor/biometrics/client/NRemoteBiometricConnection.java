package com.pelnenor.biometrics.client;

import com.pelnenor.biometrics.NBiometricConnection;
import com.pelnenor.jna.HNObject;

/**
 * Base of the connections to a remote server, such as a cluster or MMAbis.
 */
public abstract class NRemoteBiometricConnection extends NBiometricConnection {

	protected NRemoteBiometricConnection(HNObject handle, boolean claimHandle) {
		super(handle, claimHandle);
	}

}
