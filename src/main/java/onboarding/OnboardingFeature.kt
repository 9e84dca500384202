package onboarding

import android.app.Activity
import app.feature.MenuHost

/** The first-run guide; the main screen starts it once it is created. */
interface OnboardingFeature : MenuHost {
    fun start(activity: Activity)
}
