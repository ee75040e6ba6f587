package com.pelnenor.lang;

import com.pelnenor.jna.HNObject;
import com.pelnenor.jna.ptr.HNObjectByReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The Java classes of the native types, each registered by its class's static block under the
 * type object that its TypeOf native returns. NObject.fromHandle builds objects through it.
 */
public final class NTypeMap {

	private record Entry(Class<?> cls, NObject.FromHandle fromHandle) {
	}

	private static final Map<HNObject, Entry> ENTRIES = new ConcurrentHashMap<>();

	/**
	 * Registers cls and its factory, then loads the dependent types so that they register too.
	 */
	public static void add(NCore.NativeTypeOf typeOf, Class<?> cls, NObject.FromHandle fromHandle, Class<?>... dependentTypes) {
		ENTRIES.put(typeOf(typeOf), new Entry(cls, fromHandle));
		for (Class<?> dependentType : dependentTypes) {
			load(dependentType);
		}
	}

	/**
	 * Registers a value class that native calls take in the form of dataCls.
	 */
	public static void addStructure(NCore.NativeTypeOf typeOf, Class<?> cls, Class<?> dataCls) {
		ENTRIES.put(typeOf(typeOf), new Entry(cls, null));
	}

	private static HNObject typeOf(NCore.NativeTypeOf typeOf) {
		HNObjectByReference rhValue = new HNObjectByReference();
		NResult.check(typeOf.typeOf(rhValue));
		return rhValue.getValue();
	}

	/**
	 * Initializes cls, so that its static block has registered it.
	 */
	static void load(Class<?> cls) {
		try {
			Class.forName(cls.getName(), true, cls.getClassLoader());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Builds handle, whose native type is hType, through the registered factory, so with
	 * claimHandle false; gives null when the registered class is not a cls.
	 */
	static NObject fromHandle(HNObject hType, HNObject handle, Class<?> cls) {
		Entry entry = ENTRIES.get(hType);
		if (entry == null || entry.fromHandle() == null) {
			throw new IllegalArgumentException("No class is registered for the native type of " + handle);
		}
		return cls.isAssignableFrom(entry.cls()) ? entry.fromHandle().fromHandle(handle) : null;
	}

}
