package app.feature

/**
 * Ordinals follow declaration order, so inserting an entry shifts later ordinals.
 */
enum class CallType {
    NONE,
    FDX_CALL,
    PTV_CALL,
    PTVM_CALL,
    BROADCAST_CALL, VIDEO_STREAMS;

    /** The user list's check modes under the names its adapter filters by. */
    companion object {
        @JvmField val VOICE = FDX_CALL
        @JvmField val VIDEO = PTV_CALL
        @JvmField val CONFERENCE = PTVM_CALL
        /** No check mode picks users by their text capability. */
        @JvmField val TEXT: CallType? = null
    }
}
