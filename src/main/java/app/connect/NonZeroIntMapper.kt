/*
 * Maps an integer to true for any nonzero value and to false only for zero.
 */
package app.connect

internal val NonZeroIntMapper: (Int) -> Boolean = { integer -> integer != 0 }
