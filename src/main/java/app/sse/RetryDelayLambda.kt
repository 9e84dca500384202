package app.sse

import mp.l_2
import java.util.concurrent.TimeUnit

object RetryDelayLambda : (Throwable) -> l_2<Long> {
  /**
   * Every error waits a fixed 3 seconds, whatever the Throwable.
   */
  override fun invoke(it: Throwable): l_2<Long> = l_2.timer(3, TimeUnit.SECONDS)
}
