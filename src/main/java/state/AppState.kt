package state

/** App-wide screen flags. */
object AppState {
    /** A call screen was asked for and has not been created yet (the PTVM screen clears it). */
    @Volatile
    var callScreenPending = false
}
