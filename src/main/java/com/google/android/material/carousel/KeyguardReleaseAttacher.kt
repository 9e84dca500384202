package com.google.android.material.carousel

import app.keyguard.ActivityProvider
import app.keyguard.ReleaseKeyguardEvent

/** Once the keyguard feature is enabled, lets the screen show over the lock screen. */
class KeyguardReleaseAttacher(private val screen: ActivityProvider) : qp.g_2<ReleaseKeyguardEvent> {
    override fun accept(feature: ReleaseKeyguardEvent) {
        feature.getActivityHandler().attach(screen)
    }
}
