package app.strictmode

import androidx.fragment.app.strictmode.Violation
import io.sentry.android.core.SentryLogcat

/**
 * Logs the violation, then rethrows it, so the thread running this task fails.
 */
class PenaltyDeathTask(val message: String, val violation: Violation) : Runnable {
    override fun run() {
        SentryLogcat.c("FragmentStrictMode", "Policy violation with PENALTY_DEATH in $message", violation)
        throw violation
    }
}
