package com.pelnenor.lang;

/**
 * Result codes of the native calls: negative is a failure.
 */
public final class NResult {

	private static final int N_E_ARGUMENT_NULL = -2;
	private static final int N_E_ARGUMENT = -3;
	private static final int N_E_INDEX_OUT_OF_RANGE = -4;

	/**
	 * Throws the Java exception that matches a failed native result.
	 */
	public static void check(int result) {
		switch (result) {
		case N_E_ARGUMENT_NULL:
			throw new NullPointerException();
		case N_E_ARGUMENT:
			throw new IllegalArgumentException();
		case N_E_INDEX_OUT_OF_RANGE:
			throw new IndexOutOfBoundsException();
		default:
			if (result < 0) {
				throw new RuntimeException("Native call failed with error " + result);
			}
		}
	}

}
