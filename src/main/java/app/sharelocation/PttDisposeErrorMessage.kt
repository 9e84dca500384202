/*
 * Builds the locationPttDispose error text from the throwable each time it is invoked and returns
 * it as Any.
 */
package app.sharelocation

import unnamed.LogBuilder

class PttDisposeErrorMessage(private val error: Throwable) : () -> Any {
    override fun invoke(): Any {
        return com.google.android.material.internal.ExceptionLogText.a(error, LogBuilder.newBuilder("locationPttDispose error: "))
    }
}
