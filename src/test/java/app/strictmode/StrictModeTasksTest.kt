package app.strictmode

import androidx.fragment.app.Fragment
import androidx.fragment.app.strictmode.FragmentStrictMode
import androidx.fragment.app.strictmode.Violation
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StrictModeTasksTest {
    private val violation = object : Violation(Fragment(), "reuse") {}

    @Test
    fun policyTaskHandsTheViolationToThePolicysListener() {
        var seen: Violation? = null
        val policy = FragmentStrictMode.Policy.Builder().penaltyListener { seen = it }.build()
        PolicyViolationTask(policy, violation).run()
        assertSame(violation, seen)
    }

    @Test
    fun penaltyDeathTaskRethrowsTheViolation() {
        val thrown = runCatching { PenaltyDeathTask("Fragment", violation).run() }.exceptionOrNull()
        assertSame(violation, thrown)
    }
}
