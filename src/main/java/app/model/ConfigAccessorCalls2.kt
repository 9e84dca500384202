package app.model

// Accessors of ConfigAccessorsKt.kt as the callers call them: top-level functions taking the user.

fun isEmergencyCovert(user: User): Boolean = user.emergencyCovert
fun isJoinChannelOnConnect(user: User): Boolean = user.isJoinChannelOnConnectEnabled
/** "audio_available" in seconds, as the features status screen formats it. */
fun getAudioAvailable(user: User, default: Int): Long = user.getAudioAvailable(default).toLong()
/** The map engine the user's map uses (getMapEngine), as the features status screen names it. */
fun User.getMpenSettings(settings: app.settings.AppPreferences) = getMapEngine(settings)
fun getAllowSettings(user: User): com.norvivex.flex.FlexConfig.RemoteAccessPolicy = user.allowedSettings
fun isEmergencyCovert(state: app.state.AppState): Boolean = isEmergencyCovert(state.user)
