/*
 * Pairs a non-null name with an optional string value.
 */
package app.net

class NameValue(val name: String, val value: String?)
