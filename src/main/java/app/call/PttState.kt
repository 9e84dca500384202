package app.call

/**
 * The three PTT states, off, on and blocked, in that ordinal order.
 */
enum class PttState {
    PTT_OFF,
    PTT_ON,
    PTT_BLOCKED
}
