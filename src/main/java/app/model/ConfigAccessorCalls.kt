package app.model

// Config accessors as the callers call them: top-level functions taking the user.

fun getMessageHistoryCapacity(user: User): Int = user.getMessageHistoryCapacity()
fun getMessageHistoryRetention(user: User): Int = user.getMessageHistoryRetention()
fun isEmergencyReceiveAllowed(user: User): Boolean = user.isEmergencyReceiveAllowed()
fun isEmergencyCurrentChannelOnly(user: User): Boolean = user.getBooleanConfig("ctmc")
fun getGroupId(user: User): Int = user.getGroupId()
fun isValviRoAllowed(user: User): Boolean = user.isValviRoAllowed

/** The history time window: the user's message history retention ("umhr") in seconds, else the given default. */
fun getSecondsOrDefault(user: User, default: Int): Int = user.getIntConfig("umhr", default)

/** Whether the user may share its camera with a remote viewer ("rvs"). */
fun isRemoteVideoShareActive(user: User): Boolean = user.isRemoteVideoShareEnabled
