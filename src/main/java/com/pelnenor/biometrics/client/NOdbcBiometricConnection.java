/*
 * ODBC-backed database connection. The constructor creates a native object and claims its handle.
 * All other settings are read and written as named string properties through the inherited
 * getProperty and setProperty, not through dedicated native functions. Those settings are the
 * connection string, table name, subject id and template columns, and the select-all, enroll,
 * delete, clear and select-subject queries.
 */
package com.pelnenor.biometrics.client;

import com.pelnenor.jna.HNObject;
import com.pelnenor.jna.ptr.HNObjectByReference;
import com.pelnenor.lang.NCore;
import com.pelnenor.lang.NObject;
import com.pelnenor.lang.NResult;
import com.pelnenor.lang.NType;
import com.pelnenor.lang.NTypeMap;
import com.sun.jna.Native;

public final class NOdbcBiometricConnection extends NDatabaseBiometricConnection {

	static {
		Native.register(NOdbcBiometricConnection.class, NBiometricClient.NATIVE_LIBRARY);
		// Registers a factory that wraps existing native handles without claiming them, alongside
		// the native type lookup.
		NTypeMap.add(new NCore.NativeTypeOf() {

			public int typeOf(HNObjectByReference rhValue) {
				return NOdbcBiometricConnectionTypeOf(rhValue);
			}
		}, NOdbcBiometricConnection.class, new NObject.FromHandle() {

			public NObject fromHandle(HNObject handle) {
				return new NOdbcBiometricConnection(handle, false);
			}
		});
	}

	private static native int NOdbcBiometricConnectionTypeOf(HNObjectByReference rhValue);
	private static native int NOdbcBiometricConnectionCreate(HNObjectByReference rhValue);

	private static HNObject create() {
		HNObjectByReference rhValue = new HNObjectByReference();
		// The handle is returned unchecked for the public constructor, which claims it.
		NResult.check(NOdbcBiometricConnectionCreate(rhValue));
		return rhValue.getValue();
	}

	public static NType nativeTypeOf() {
		HNObjectByReference rhValue = new HNObjectByReference();
		NResult.check(NOdbcBiometricConnectionTypeOf(rhValue));
		HNObject hValue = rhValue.getValue();
		try {
			// Clearing hValue after wrapping passes ownership to the NType, so the finally block
			// unrefs only if wrapping threw.
			NType value = NObject.fromHandle(hValue, true, true, NType.class);
			hValue = null;
			return value;
		} finally {
			NObject.unref(hValue);
		}
	}

	private NOdbcBiometricConnection(HNObject handle, boolean claimHandle) {
		super(handle, claimHandle);
	}

	public NOdbcBiometricConnection() {
		this(create(), true);
	}

	/**
	 * Each getter and setter pair uses one literal property name. Both must keep the same string
	 * to address the same native property.
	 */
	public String getConnectionString() {
		return getProperty("ConnectionString", String.class);
	}

	public void setConnectionString(String value) {
		setProperty("ConnectionString", String.class, value);
	}

	public String getTableName() {
		return getProperty("TableName", String.class);
	}

	public void setTableName(String value) {
		setProperty("TableName", String.class, value);
	}

	public String getSubjectIdColumn() {
		return getProperty("SubjectIdColumn", String.class);
	}

	public void setSubjectIdColumn(String value) {
		setProperty("SubjectIdColumn", String.class, value);
	}

	public String getTemplateColumn() {
		return getProperty("TemplateColumn", String.class);
	}

	public void setTemplateColumn(String value) {
		setProperty("TemplateColumn", String.class, value);
	}

	/**
	 * The query properties hold SQL text as plain strings. This class stores and returns them
	 * without parsing or checking them.
	 */
	public String getSelectAllQuery() {
		return getProperty("SelectAllQuery", String.class);
	}

	public void setSelectAllQuery(String value) {
		setProperty("SelectAllQuery", String.class, value);
	}

	public String getEnrollQuery() {
		return getProperty("EnrollQuery", String.class);
	}

	public void setEnrollQuery(String value) {
		setProperty("EnrollQuery", String.class, value);
	}

	public String getDeleteQuery() {
		return getProperty("DeleteQuery", String.class);
	}

	public void setDeleteQuery(String value) {
		setProperty("DeleteQuery", String.class, value);
	}

	public String getClearQuery() {
		return getProperty("ClearQuery", String.class);
	}

	public void setClearQuery(String value) {
		setProperty("ClearQuery", String.class, value);
	}

	public String getSelectSubjectQuery() {
		return getProperty("SelectSubjectQuery", String.class);
	}

	public void setSelectSubjectQuery(String value) {
		setProperty("SelectSubjectQuery", String.class, value);
	}

}
