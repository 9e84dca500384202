/*
 * Three recording states, with no data or behavior of their own.
 */
package app.videostreams.presenter

enum class RecordState {
    IDLE, STARTED, STOPPED
}
