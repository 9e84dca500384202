/*
 * Builds a log line, computed when invoked, that shows a measured GPS update delta next to the
 * interactor's current sharing interval.
 */
package app.sharelocation

import unnamed.LogBuilder

class CheckGpsDeltaMessage(private val deltaMs: Long, private val interactor: ShareLocationInteractor) : () -> String {
    override fun invoke(): String {
        // The interval is read from the interactor at build time, not when this object was
        // created.
        return LogBuilder.newBuilder("checkGpsLocationUpdatesDelta: delta=").append(deltaMs)
                .append(" shareLocationIntervalMillis=").append(interactor.shareLocationIntervalMillis).toString()
    }
}
