package app.model

// Config accessors as the callers call them: top-level functions taking the user.

fun getMessageHistoryCapacity(user: User): Int = user.getMessageHistoryCapacity()
fun getMessageHistoryRetention(user: User): Int = user.getMessageHistoryRetention()
fun isEmergencyReceiveAllowed(user: User): Boolean = user.isEmergencyReceiveAllowed()
fun isEmergencyCurrentChannelOnly(user: User): Boolean = user.getBooleanConfig("ctmc")
fun getGroupId(user: User): Int = user.getGroupId()
fun isValviRoAllowed(user: User): Boolean = user.isValviRoAllowed
