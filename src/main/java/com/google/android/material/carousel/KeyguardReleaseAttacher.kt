package com.google.android.material.carousel

import app.keyguard.ActivityProvider
import app.keyguard.ReleaseKeyguardEvent
import io.reactivex.functions.Consumer

/** Once the keyguard feature is enabled, lets the screen show over the lock screen. */
class KeyguardReleaseAttacher(private val screen: ActivityProvider) : Consumer<ReleaseKeyguardEvent> {
    override fun accept(feature: ReleaseKeyguardEvent) {
        feature.getActivityHandler().attach(screen)
    }
}
