/*
 * Presents a native list held by an owner NObject as a java.util.List, where each operation makes
 * one or more native calls through abstract hooks on the owner's current handle. Values cross in
 * their native form: toData builds a fresh TData and fills it, the hook runs, and dispose frees
 * the native strings the structure holds. That dispose sits in a finally block, so a failing call
 * still frees them. set and remove read the old value first through get, so they can return it.
 */
package com.pelnenor.util;

import com.pelnenor.jna.HNCallback;
import com.pelnenor.jna.HNObject;
import com.pelnenor.jna.NStructure;
import com.pelnenor.lang.NCore;
import com.pelnenor.lang.NObject;
import com.pelnenor.lang.NResult;
import com.pelnenor.lang.NTypes;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * List view of a native list that its owner holds. Values go to and from the native hooks in their
 * native form TData, whose strings are freed after each call.
 */
public abstract class NStructureCollection<T, TData extends NStructure<T>> extends AbstractList<T> {

	static {
		Native.register(NStructureCollection.class, NCore.NATIVE_LIBRARY);
	}

	/**
	 * Frees the native array that getAllOutNative hands back.
	 */
	private static native void NFree(Pointer p);

	/**
	 * Passed to Structure.newInstance to make a fresh TData for every call, so no structure is
	 * shared between calls.
	 */
	private final Class<TData> dataClass;
	private final NObject owner;

	protected NStructureCollection(Class<T> cls, Class<TData> dataClass, NObject owner) {
		this.dataClass = dataClass;
		this.owner = owner;
	}

	/**
	 * Each hook returns a native result code, and NResult.check turns negative codes into
	 * exceptions.
	 */
	protected abstract int getNative(HNObject handle, int index, TData value);
	protected abstract boolean supportsGetAllOut();
	protected abstract int getAllOutNative(HNObject handle, PointerByReference rarValues, IntByReference rValueCount);
	protected abstract int setNative(HNObject handle, int index, TData value);
	protected abstract int addNative(HNObject handle, TData value);
	protected abstract boolean supportsAddWithOutIndex();
	protected abstract int addWithOutIndexNative(HNObject handle, TData value, IntByReference rIndex);
	protected abstract int addNative(HNObject handle, int index, TData value);
	protected abstract NTypes.TargetTransform getObjectToCollection();
	protected abstract int sizeNative(HNObject handle, IntByReference rValue);
	protected abstract int getCapacityNative(HNObject handle, IntByReference rValue);
	protected abstract int setCapacityNative(HNObject handle, int value);
	protected abstract int removeNative(HNObject handle, int index);
	protected abstract int removeRangeNative(HNObject handle, int index, int count);
	protected abstract int clearNative(HNObject handle);
	protected abstract int addCollectionChangedNative(HNObject hObject, HNCallback hCallback);
	protected abstract int removeCollectionChangedNative(HNObject hObject, HNCallback hCallback);

	/**
	 * The returned structure owns the native strings that setObject made, so the caller must
	 * dispose it.
	 */
	private TData toData(T value) {
		TData data = Structure.newInstance(dataClass);
		data.setObject(value);
		return data;
	}

	@Override
	public T get(int index) {
		// getNative fills the fields, native strings included; getObject copies them into Java
		// before dispose frees them.
		TData data = Structure.newInstance(dataClass);
		try {
			NResult.check(getNative(owner.getHandle(), index, data));
			return data.getObject();
		} finally {
			data.dispose();
		}
	}

	/**
	 * Reads all values in one native call where the hooks support it. The returned native array and
	 * the strings in it are freed on every path.
	 */
	@Override
	public Object[] toArray() {
		// Without bulk support, AbstractList builds the array through size and get, one native
		// call per element.
		if (!supportsGetAllOut()) {
			return super.toArray();
		}
		PointerByReference rarValues = new PointerByReference();
		IntByReference rValueCount = new IntByReference();
		NResult.check(getAllOutNative(owner.getHandle(), rarValues, rValueCount));
		// The count that the native call reported sizes the result.
		Object[] values = new Object[rValueCount.getValue()];
		List<TData> items = new ArrayList<>();
		try {
			// A count of zero maps no structures, but the array pointer still goes to NFree.
			if (values.length > 0) {
				for (Structure item : Structure.newInstance(dataClass, rarValues.getValue()).toArray(values.length)) {
					// read copies the native memory into the Java fields; without it getObject
					// would see default values.
					item.read();
					// Every mapped item is kept so the finally block can dispose it, even when a
					// later getObject throws.
					items.add(dataClass.cast(item));
				}
			}
			for (int i = 0; i < values.length; i++) {
				values[i] = items.get(i).getObject();
			}
			return values;
		} finally {
			for (TData item : items) {
				item.dispose();
			}
			// The array is freed last, after the strings its elements pointed to were freed
			// through their Java copies.
			NFree(rarValues.getValue());
		}
	}

	@Override
	public T set(int index, T value) {
		// Reading first gives the return value, and if the read throws, setNative never runs.
		T old = get(index);
		TData data = toData(value);
		try {
			NResult.check(setNative(owner.getHandle(), index, data));
		} finally {
			data.dispose();
		}
		return old;
	}

	@Override
	public boolean add(T value) {
		TData data = toData(value);
		try {
			// The index that addWithOutIndexNative reports is not used here.
			NResult.check(supportsAddWithOutIndex() ? addWithOutIndexNative(owner.getHandle(), data, new IntByReference()) : addNative(owner.getHandle(), data));
		} finally {
			data.dispose();
		}
		// Always true, as the List contract asks for an add that changed the list.
		return true;
	}

	@Override
	public void add(int index, T value) {
		TData data = toData(value);
		try {
			NResult.check(addNative(owner.getHandle(), index, data));
		} finally {
			data.dispose();
		}
	}

	@Override
	public T remove(int index) {
		// The value is read before removal so it can be returned; if the read throws, nothing is
		// removed.
		T old = get(index);
		NResult.check(removeNative(owner.getHandle(), index));
		return old;
	}

	@Override
	public int size() {
		IntByReference rValue = new IntByReference();
		NResult.check(sizeNative(owner.getHandle(), rValue));
		return rValue.getValue();
	}

	@Override
	public void clear() {
		NResult.check(clearNative(owner.getHandle()));
	}

	public int getCapacity() {
		IntByReference rValue = new IntByReference();
		NResult.check(getCapacityNative(owner.getHandle(), rValue));
		return rValue.getValue();
	}

	/**
	 * A capacity below the count fails with IllegalArgumentException.
	 */
	public void setCapacity(int value) {
		NResult.check(setCapacityNative(owner.getHandle(), value));
	}

}
