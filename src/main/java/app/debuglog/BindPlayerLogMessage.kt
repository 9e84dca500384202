/*
 * Builds a log line holding the record state's string form when invoked.
 */
package app.debuglog

import app.videostreams.presenter.RecordState

class BindPlayerLogMessage(private val state: RecordState) : () -> String {
    override fun invoke(): String = StringBuilder("bindPlayer=").append(state).toString()
}
