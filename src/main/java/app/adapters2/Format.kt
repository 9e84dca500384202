/*
 * Thin wrapper passing a pattern and varargs straight to String.format.
 */
package app.adapters2

inline fun format(format: String, vararg args: Any?): String =
	String.format(format, *args)
