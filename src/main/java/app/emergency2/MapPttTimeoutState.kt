/*
 * Converts a timeout stream value into a stop reason: 0 means complete, -1 default and -2
 * canceled, while any other value, such as a positive countdown, throws IllegalStateException.
 */
package app.emergency2

internal object MapPttTimeoutState : (Long) -> PttTimeoutTimer.StopReason {

  override fun invoke(state: Long) = when (state) {
    0L -> PttTimeoutTimer.StopReason.COMPLETE
    -1L -> PttTimeoutTimer.StopReason.DEFAULT
    -2L -> PttTimeoutTimer.StopReason.CANCELED
    else -> throw IllegalStateException(StringBuilder("Unknown PttTimeout state=").append(state).toString())
  }
}
