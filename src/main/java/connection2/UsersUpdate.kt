package connection2

/**
 * The current talker's name and PTT state, as CallControls.observeUsers() emits it (the talker
 * pair; ConnectionReceiver reads its PTT state as `second`).
 */
typealias UsersUpdate = kotlin.Pair<String, app.call.PttState>
