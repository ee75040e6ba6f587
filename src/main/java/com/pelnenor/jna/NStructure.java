package com.pelnenor.jna;

import com.sun.jna.Structure;

/**
 * Native form of a Java value of type T, as the structure collections pass it to and from native
 * lists.
 */
public abstract class NStructure<T> extends Structure {

	public abstract T getObject();

	public abstract void setObject(T value);

	/**
	 * Frees the native memory that the fields point to.
	 */
	public abstract void dispose();

}
