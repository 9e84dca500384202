package com.norvivex.flex.config

import com.norvivex.flex.FlexConfig

/** The sound scheme ("snds"), as the local override and the user config give it. */
typealias SoundScheme = FlexConfig.AppMode

/** Sound scheme from its config code; unknown codes give the default scheme. */
fun FlexConfig.AppMode.Companion.fromValue(value: String?): FlexConfig.AppMode = fromCode(value)

/**
 * Offset added to a sound id to reach the scheme's variant (1xx Iden, 2xx Neo). -100 turns all
 * event sounds off and -101 only those below id 7.
 */
val FlexConfig.AppMode.offset: Int
    get() = when (this) {
        FlexConfig.AppMode.NONE -> -100
        FlexConfig.AppMode.NORVIVEX -> 0
        FlexConfig.AppMode.IDEN -> 100
        FlexConfig.AppMode.NEO -> 200
        FlexConfig.AppMode.ALERTS_ONLY -> -101
    }
