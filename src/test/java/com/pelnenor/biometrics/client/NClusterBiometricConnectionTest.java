/*
 * Checks the cluster connection's scalar settings, its address list as a java.util.List backed by
 * native calls, and how native failures map to Java exceptions. Each test disposes its connections
 * in finally.
 */
package com.pelnenor.biometrics.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.List;
import org.junit.Test;

public class NClusterBiometricConnectionTest {

	/**
	 * A null host prints as "null" through string concatenation, which the set check below relies
	 * on.
	 */
	private static String text(NClusterAddress a) {
		return a.host + ":" + a.port + "/" + a.adminPort;
	}

	private static String text(List<NClusterAddress> addresses) {
		return addresses.stream().map(NClusterBiometricConnectionTest::text).toList().toString();
	}

	@Test
	public void settings() {
		// The non-ASCII host checks that text round-trips as UTF-8 through the native strings.
		NClusterBiometricConnection byAddress = new NClusterBiometricConnection(new NClusterAddress("n\u00f6de1", 25452, 24932));
		NClusterBiometricConnection byHost = new NClusterBiometricConnection("node2", 1, 2);
		NClusterBiometricConnection empty = new NClusterBiometricConnection();
		try {
			assertEquals("n\u00f6de1 25452 24932", byAddress.getHost() + " " + byAddress.getPort() + " " + byAddress.getAdminPort());
			assertEquals("node2 1 2", byHost.getHost() + " " + byHost.getPort() + " " + byHost.getAdminPort());
			assertNull(empty.getHost());
			// The host and ports given to a constructor do not seed the address list.
			assertTrue(byAddress.getAddresses().isEmpty() && byHost.getAddresses().isEmpty() && empty.getAddresses().isEmpty());

			byHost.setHost("node3");
			byHost.setPort(10);
			byHost.setAdminPort(11);
			byHost.setRetryCount(4);
			assertEquals("node3 10 11 4", byHost.getHost() + " " + byHost.getPort() + " " + byHost.getAdminPort() + " " + byHost.getRetryCount());
			// A null host becomes a null native handle and reads back as null.
			byHost.setHost(null);
			assertNull(byHost.getHost());
		} finally {
			byAddress.dispose();
			byHost.dispose();
			empty.dispose();
		}
	}

	@Test
	public void addressList() {
		NClusterBiometricConnection connection = new NClusterBiometricConnection();
		try {
			NClusterBiometricConnection.AddressCollection addresses = connection.getAddresses();
			addresses.add(new NClusterAddress("a", 1, 2));
			addresses.add(new NClusterAddress("c", 5, 6));
			// Inserting at index 1 shifts c to index 2, which gives the order a, b, c.
			addresses.add(1, new NClusterAddress("b", 3, 4));
			assertEquals(3, addresses.size());
			assertEquals("b:3/4", text(addresses.get(1)));
			// toArray may take the bulk native read, and its order must match what get returns.
			assertArrayEquals(new Object[] {"a:1/2", "b:3/4", "c:5/6"},
					List.of(addresses.toArray()).stream().map(a -> text((NClusterAddress) a)).toArray());

			// set returns the old value, and the new entry stores a null host.
			assertEquals("a:1/2", text(addresses.set(0, new NClusterAddress(null, 7, 8))));
			assertEquals("b:3/4", text(addresses.remove(1)));
			assertEquals("[null:7/8, c:5/6]", text(addresses));

			addresses.setCapacity(10);
			assertEquals(10, addresses.getCapacity());
			addresses.clear();
			assertEquals(0, addresses.size());
			// An empty list must give an empty array on the bulk path too.
			assertEquals(0, addresses.toArray().length);
		} finally {
			connection.dispose();
		}
	}

	@Test
	public void errorPaths() {
		NullPointerException e = assertThrows(NullPointerException.class, () -> new NClusterBiometricConnection((NClusterAddress) null));
		// The test expects the null check to name the parameter.
		assertEquals("address", e.getMessage());

		NClusterBiometricConnection connection = new NClusterBiometricConnection();
		try {
			NClusterBiometricConnection.AddressCollection addresses = connection.getAddresses();
			addresses.add(new NClusterAddress("a", 1, 2));
			addresses.add(new NClusterAddress("b", 3, 4));
			assertThrows(IndexOutOfBoundsException.class, () -> addresses.get(2));
			// With two entries, index 2 would append, while 3 is past the end.
			assertThrows(IndexOutOfBoundsException.class, () -> addresses.add(3, new NClusterAddress("c", 5, 6)));
			// set fails in its first read, before anything is written.
			assertThrows(IndexOutOfBoundsException.class, () -> addresses.set(-1, new NClusterAddress("c", 5, 6)));
			assertThrows(IndexOutOfBoundsException.class, () -> addresses.remove(2));
			// A capacity of 1 is below the count of 2, so the native call fails with an argument
			// error.
			assertThrows(IllegalArgumentException.class, () -> addresses.setCapacity(1));
			// The failed calls above leave the contents unchanged.
			assertEquals("[a:1/2, b:3/4]", text(addresses));
			assertTrue(addresses.getCapacity() >= 2);
		} finally {
			connection.dispose();
		}
	}

}
