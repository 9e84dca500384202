package app.sse

import mp.l_2

object RetryWhenLambda : (l_2<Throwable>) -> Any {
  /**
   * Each error becomes a 3-second wait; no attempt count is kept here.
   */
  override fun invoke(it: l_2<Throwable>) = it.flatMap(RetryDelayLambda)
}
