package tourevents

import errors.ConnectionError

/** A guard-tour request that failed, or a GPS tour's refused answer: shown as an error. */
class TourErrorEvent(cause: Throwable?) : ConnectionError(cause?.message, cause)
