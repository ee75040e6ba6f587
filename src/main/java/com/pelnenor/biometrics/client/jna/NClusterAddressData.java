package com.pelnenor.biometrics.client.jna;

import com.pelnenor.biometrics.client.NClusterAddress;
import com.pelnenor.jna.HNString;
import com.pelnenor.jna.NStringWrapper;
import com.pelnenor.jna.NStructure;
import com.pelnenor.lang.NTypes;
import com.sun.jna.Structure;

/**
 * Native form of NClusterAddress. The host is a native string, freed by dispose.
 */
@Structure.FieldOrder({"host", "port", "adminPort"})
public final class NClusterAddressData extends NStructure<NClusterAddress> {

	public HNString host;
	public int port;
	public int adminPort;

	@Override
	public NClusterAddress getObject() {
		return new NClusterAddress(NTypes.toString(host), port, adminPort);
	}

	/**
	 * The host's native string is kept here, not in the wrapper, until dispose.
	 */
	@Override
	public void setObject(NClusterAddress value) {
		dispose();
		host = new NStringWrapper(value.host).getHandle();
		port = value.port;
		adminPort = value.adminPort;
	}

	@Override
	public void dispose() {
		NTypes.free(host);
		host = null;
	}

}
