package app.strictmode

import androidx.fragment.app.strictmode.Violation
import io.sentry.android.core.y0_2

/**
 * Logs the violation, then rethrows it, so the thread running this task fails.
 */
class PenaltyDeathTask(val message: String, val violation: Violation) : Runnable {
    override fun run() {
        y0_2.c("FragmentStrictMode", "Policy violation with PENALTY_DEATH in $message", violation)
        throw violation
    }
}
