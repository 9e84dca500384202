package videodialog

/**
 * The video call dialog's states. The call presenter's int states index them (STATE_CALLING = 2,
 * STATE_CALL_ERROR = 3); a new dialog starts in the first.
 */
enum class TtVideoDialogState {
    Incoming,
    Loading,
    Outgoing,
    Error
}
