/*
 * Receiver for each new dialog state that a presenter pushes to the view.
 */
package app.videodialog

interface TtVideoDialogView {
    fun setState(newState: TTVideoDialogContainer)
}
