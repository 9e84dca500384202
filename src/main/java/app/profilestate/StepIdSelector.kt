/*
 * Maps a check to the stream its `test()` returns.
 */
package app.profilestate

import valviro.checks.IFunctionTest

val stepIdSelector = { check: IFunctionTest -> check.test() }
