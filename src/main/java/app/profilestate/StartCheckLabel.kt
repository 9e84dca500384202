/*
 * A lambda that returns the fixed "startCheck" log label.
 */
package app.profilestate

val startCheckLabel: () -> String = {"startCheck"}
