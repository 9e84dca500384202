package tourevents

import errors.ConnectionError

/** A refused checkpoint answer on a tour that is not GPS: the tracker speaks the invalid-code message for it. */
class TourFailureEvent(cause: Throwable?) : ConnectionError(cause?.message, cause)
