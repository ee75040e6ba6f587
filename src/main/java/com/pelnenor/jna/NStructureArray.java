package com.pelnenor.jna;

/**
 * Array of the native form of T values. Only named by the bulk-read hook that the collections do
 * not use.
 */
public final class NStructureArray<T, TData extends NStructure<T>> {
}
