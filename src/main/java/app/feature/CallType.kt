package app.feature

/**
 * Ordinals follow declaration order, so inserting an entry shifts later ordinals.
 */
enum class CallType {
    NONE,
    FDX_CALL,
    PTV_CALL,
    PTVM_CALL,
    BROADCAST_CALL, VIDEO_STREAMS
}
