package app.ui.widget

/** A view part that redraws itself on request; app.ptt5.TaskRunnable (type 1) calls it. */
interface LogLevels {
    fun refresh()
}
