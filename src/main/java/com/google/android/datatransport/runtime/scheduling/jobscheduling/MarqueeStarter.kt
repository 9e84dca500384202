package com.google.android.datatransport.runtime.scheduling.jobscheduling

import app.profile.status.ProfileStatusBinder

/** Posted after the role/status label changed: selects the label so that a long text scrolls (marquee). */
class MarqueeStarter(private val binder: ProfileStatusBinder, private val kind: Int) : Runnable {
    override fun run() {
        binder.roleStatusText.isSelected = true
    }
}
