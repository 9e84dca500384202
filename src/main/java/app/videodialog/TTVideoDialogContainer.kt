/*
 * Dialog state paired with a user name; defaults to the first declared VideoDialogViewState, and
 * user stays mutable.
 */
package app.videodialog

data class TTVideoDialogContainer(
    val viewState: VideoDialogViewState = VideoDialogViewState.values()[0],
    var user: String = ""
)
