/*
 * A lambda that returns the fixed "onFinish success" log label.
 */
package app.profilestate

val onFinishSuccessLabel = { "onFinish success" }
