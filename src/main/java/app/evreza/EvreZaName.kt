/*
 * Lambda yielding a fixed name string, passed to the logger as a message.
 */
package app.evreza

@JvmField
val DIGITAL_KEY_NAME : () -> Any = {"evreZa"}
