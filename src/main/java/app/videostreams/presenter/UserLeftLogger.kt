/*
 * Builds the onCreatorUserLeft log line for one user id.
 */
package app.videostreams.presenter

import unnamed.LogBuilder

class UserLeftLogger(private val userId: Int) : () -> String {
    override fun invoke() = LogBuilder.start("onCreatorUserLeft ").append(userId).toString()
}
