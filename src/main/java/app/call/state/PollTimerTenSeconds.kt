package app.call.state

import java.util.concurrent.TimeUnit
import mp.l_2

/**
 * The Int argument is ignored, so every input yields the same second-based timer.
 */
object PollTimerTenSeconds : (Int) -> l_2<Long> {
	override fun invoke(it: Int) = l_2.interval(0, 10, TimeUnit.SECONDS)
}
