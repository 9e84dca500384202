package callflow

/** The individual call machine's states (CallController's), under the names the call screen checks. */
object CallStates {
    typealias ConnectedState = app.call7.CallController.ConnectedState
}
