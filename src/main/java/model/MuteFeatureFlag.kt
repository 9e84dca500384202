package model

import app.model.User2

/** Whether the user may mute users and channels ("allow_mute", the mute feature's flag). */
fun isMuteFeatureEnabled(user: User2): Boolean = user.getBooleanConfig("allow_mute")
