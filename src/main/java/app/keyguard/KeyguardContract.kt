package app.keyguard

import app.feature.ItemHost

/** The keyguard feature as item hosts name it; ClassMapperImpl maps it onto [ReleaseKeyguardEvent]. */
interface KeyguardContract : ItemHost
