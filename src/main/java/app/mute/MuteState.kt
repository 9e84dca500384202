package app.mute

/**
 * The mute button's state as MuteButtonPresenter streams it: ACTIVE while the mute is on.
 */
enum class MuteState {
    ACTIVE,
    INACTIVE
}
