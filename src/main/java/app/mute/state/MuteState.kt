/*
 * The three states an id can hold; cleared entries are reported as NONE.
 */
package app.mute.state

enum class MuteState {
    NONE,
    LISTENING,
    MUTED,
}
