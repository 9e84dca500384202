package app.call.state

import java.util.concurrent.TimeUnit
import mp.l_2

/**
 * The Int argument is ignored, so every input yields the same minute-based timer.
 */
object PollTimerTenMinutes : (Int) -> l_2<Long> {
	override fun invoke(it: Int) = l_2.interval(0, 10, TimeUnit.MINUTES)
}
