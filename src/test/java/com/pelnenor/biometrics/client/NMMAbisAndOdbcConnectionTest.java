/*
 * Checks that the MMAbis and ODBC connections' string settings each read back what was set,
 * including non-ASCII text and null. It also checks that setting one property leaves the others as
 * they were.
 */
package com.pelnenor.biometrics.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class NMMAbisAndOdbcConnectionTest {

	@Test
	public void mmabisSettings() {
		// Umlauts in the username and password check the UTF-8 round trip through the native
		// strings.
		NMMAbisConnection connection = new NMMAbisConnection("https://abis.local", "J\u00fcrgen", "p\u00e4ss");
		try {
			assertEquals("https://abis.local J\u00fcrgen p\u00e4ss", connection.getAddress() + " " + connection.getUsername() + " " + connection.getPassword());
			// Each step changes one setting and checks all three again.
			connection.setAddress("https://other.local");
			assertEquals("https://other.local J\u00fcrgen p\u00e4ss", connection.getAddress() + " " + connection.getUsername() + " " + connection.getPassword());
			connection.setUsername("ann");
			assertEquals("https://other.local ann p\u00e4ss", connection.getAddress() + " " + connection.getUsername() + " " + connection.getPassword());
			// A null password reads back as null, which concatenation prints as "null".
			connection.setPassword(null);
			assertEquals("https://other.local ann null", connection.getAddress() + " " + connection.getUsername() + " " + connection.getPassword());
		} finally {
			connection.dispose();
		}
	}

	@Test
	public void odbcSettings() {
		NOdbcBiometricConnection connection = new NOdbcBiometricConnection();
		try {
			// A new ODBC connection has no connection string set.
			assertNull(connection.getConnectionString());
			connection.setConnectionString("DSN=bio");
			connection.setTableName("subjects");
			connection.setSubjectIdColumn("id");
			connection.setTemplateColumn("template");
			connection.setSelectAllQuery("SELECT * FROM subjects");
			connection.setEnrollQuery("INSERT INTO subjects VALUES (?, ?)");
			connection.setDeleteQuery("DELETE FROM subjects WHERE id = ?");
			connection.setClearQuery("DELETE FROM subjects");
			connection.setSelectSubjectQuery("SELECT * FROM subjects WHERE id = 'x\u00e9'");
			// The table name is set twice, so the later value wins while the other eight settings
			// stay as they were.
			connection.setTableName("people");
			assertEquals("DSN=bio|people|id|template|SELECT * FROM subjects|INSERT INTO subjects VALUES (?, ?)|DELETE FROM subjects WHERE id = ?|DELETE FROM subjects|SELECT * FROM subjects WHERE id = 'x\u00e9'",
					String.join("|", connection.getConnectionString(), connection.getTableName(), connection.getSubjectIdColumn(),
							connection.getTemplateColumn(), connection.getSelectAllQuery(), connection.getEnrollQuery(),
							connection.getDeleteQuery(), connection.getClearQuery(), connection.getSelectSubjectQuery()));
		} finally {
			connection.dispose();
		}
	}

}
