/*
 * A Boolean consumer that does nothing with its argument.
 */
package app.emergency10

val IgnoreBooleanSink = { _: Boolean -> }
