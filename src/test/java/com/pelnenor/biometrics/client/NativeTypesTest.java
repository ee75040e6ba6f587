/*
 * Checks that each connection class has its own native type object. It also checks that
 * NObject.fromHandle wraps a handle in the class registered for its native type, claiming it and
 * checking its type as the flags say.
 */
package com.pelnenor.biometrics.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.pelnenor.lang.NObject;
import com.pelnenor.lang.NType;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.Test;

public class NativeTypesTest {

	@Test
	public void nativeTypesAndWrapping() {
		List<NType> types = List.of(NClusterAddress.nativeTypeOf(), NClusterBiometricConnection.nativeTypeOf(),
				NDatabaseBiometricConnection.nativeTypeOf(), NMMAbisConnection.nativeTypeOf(), NOdbcBiometricConnection.nativeTypeOf());
		Set<Object> handles = new HashSet<>();
		for (NType type : types) {
			handles.add(type.getHandle());
		}
		// Five distinct handles mean no two classes share a native type; HashSet compares the
		// handles by pointer value.
		assertEquals(5, handles.size());
		// A second nativeTypeOf call returns the same handle.
		assertEquals(NOdbcBiometricConnection.nativeTypeOf().getHandle(), types.get(4).getHandle());
		// A null handle gives null before any lookup.
		assertNull(NObject.fromHandle(null, true, true, NObject.class));

		NOdbcBiometricConnection connection = new NOdbcBiometricConnection();
		try {
			connection.setTableName("subjects");
			// The wrapper is unclaimed, so disposing it drops no reference and the original
			// connection still reads its table name afterwards.
			NObject wrapped = NObject.fromHandle(connection.getHandle(), false, true, NObject.class);
			// The class comes from the native type, not from the NObject.class argument.
			assertEquals(NOdbcBiometricConnection.class, wrapped.getClass());
			assertEquals("subjects", ((NOdbcBiometricConnection) wrapped).getTableName());
			wrapped.dispose();
			assertEquals("subjects", connection.getTableName());
		} finally {
			connection.dispose();
		}
	}

	@Test
	public void wrongClass() {
		NOdbcBiometricConnection connection = new NOdbcBiometricConnection();
		try {
			// An ODBC handle is not an NMMAbisConnection, and with checkType true that throws
			// rather than giving null.
			assertThrows(ClassCastException.class, () -> NObject.fromHandle(connection.getHandle(), true, true, NMMAbisConnection.class));
			// The table name was never set, so it reads back null, and the connection still
			// answers after the failed wrap.
			assertNull(connection.getTableName());
		} finally {
			connection.dispose();
		}
	}

}
