/*
 * Runnable walk-through that builds a cluster, an MMAbis and an ODBC connection, changes some
 * settings and prints each one. All three are disposed in finally, whatever happens in between.
 */
package com.pelnenor.biometrics.client;

/**
 * Short example: a cluster connection with two addresses, an MMAbis connection and an ODBC
 * connection, set up and read back.
 */
public final class Example {

	public static void main(String[] args) {
		NClusterBiometricConnection cluster = new NClusterBiometricConnection("node1.local", 25452, 24932);
		NMMAbisConnection mmabis = new NMMAbisConnection("https://mmabis.local", "operator", "secret");
		NOdbcBiometricConnection odbc = new NOdbcBiometricConnection();
		try {
			cluster.setRetryCount(3);
			// The address list is separate from the host and ports given to the constructor, so
			// node1 shows up both as the main host and as a list entry.
			cluster.getAddresses().add(new NClusterAddress("node1.local", 25452, 24932));
			cluster.getAddresses().add(new NClusterAddress("node2.local", 25452, 24932));
			System.out.println("Cluster " + cluster.getHost() + ":" + cluster.getPort() + " admin " + cluster.getAdminPort()
					+ ", retries " + cluster.getRetryCount());
			// Iterating goes through the collection's size and get hooks, one native read per
			// address.
			for (NClusterAddress address : cluster.getAddresses()) {
				System.out.println("  node " + address.host + ":" + address.port + " admin " + address.adminPort);
			}

			mmabis.setUsername("admin");
			System.out.println("MMAbis " + mmabis.getAddress() + " as " + mmabis.getUsername());

			odbc.setConnectionString("DSN=biometrics");
			odbc.setTableName("subjects");
			odbc.setSelectAllQuery("SELECT id, template FROM subjects");
			// The enroll query is printed without being set, so this line shows its default.
			System.out.println("ODBC " + odbc.getConnectionString() + ", table " + odbc.getTableName()
					+ ", select all: " + odbc.getSelectAllQuery() + ", enroll: " + odbc.getEnrollQuery());
		} finally {
			cluster.dispose();
			mmabis.dispose();
			odbc.dispose();
		}
	}

}
