/*
 * Builds error text with the prefix "locationPublishSubject send error: " from the throwable each
 * time it is invoked.
 */
package app.sharelocation

import unnamed.LogBuilder

class PublishSubjectErrorMessage(private val error: Throwable) : () -> Any {
    override fun invoke(): Any {
        return com.google.android.material.internal.ExceptionLogText.a(error, LogBuilder.newBuilder("locationPublishSubject send error: "))
    }
}
