/*
 * A lambda that returns the fixed "onNextClick" log label.
 */
package app.profilestate

val onNextClickLabel: () -> String = { "onNextClick" }
