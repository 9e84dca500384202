/*
 * A fixed function object yielding the "clearColor" log text, used when an LED is cleared.
 */
package app.ptt6

internal object ClearColorLog : () -> Any? by { "clearColor" }
