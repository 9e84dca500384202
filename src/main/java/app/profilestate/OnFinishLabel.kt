/*
 * A lambda that returns the fixed "onFinish" log label.
 */
package app.profilestate

val onFinishLabel = { "onFinish" }
