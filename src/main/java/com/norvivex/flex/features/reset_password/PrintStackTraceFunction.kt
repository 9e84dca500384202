/*
 * Function object that reports any Throwable by printing its stack trace to standard error.
 */
package com.norvivex.flex.features.reset_password

object PrintStackTraceFunction : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        error.printStackTrace()
    }
}
