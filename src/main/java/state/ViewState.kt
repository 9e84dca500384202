package state

/** The yellow alarm's (check-in timer's) state as its screen and presenter show it. */
enum class ViewState {
    DISARMED, ARMED, REFRESHING
}
