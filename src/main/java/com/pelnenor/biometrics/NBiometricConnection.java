package com.pelnenor.biometrics;

import com.pelnenor.jna.HNObject;
import com.pelnenor.lang.NObject;

/**
 * Base of the biometric connections: a native connection object.
 */
public abstract class NBiometricConnection extends NObject {

	protected NBiometricConnection(HNObject handle, boolean claimHandle) {
		super(handle, claimHandle);
	}

}
