package app.keyguard

import android.app.Activity

/** A screen that hands out its activity, e.g. to the keyguard handler that attaches to it. */
interface ActivityProvider {
    fun getActivity(): Activity
}
