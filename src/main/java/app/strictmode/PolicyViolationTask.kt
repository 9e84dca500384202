package app.strictmode

import androidx.fragment.app.strictmode.FragmentStrictMode
import androidx.fragment.app.strictmode.Violation

/**
 * Runs the policy's callback on whichever thread executes this task.
 */
class PolicyViolationTask(val policy: FragmentStrictMode.Policy, val violation: Violation) : Runnable {
    override fun run() {
        StrictModePolicies.listenerOf(policy)?.onViolation(violation)
    }
}
