/*
 * Declares the launch hooks: sending a show event, deciding whether to show the drawer, and
 * building the starting intent.
 */
package com.norvivex.flex

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity

interface LauncherHook {
    fun sendShowEvent(activity: FragmentActivity)
    fun shouldShowDrawer(): Boolean
    fun createLaunchIntent(context: Context): Intent
}
