package app.event.tour

import errors.ConnectionError

/** The gateway refused a tour request as too frequent (HTTP 429). */
class RateLimitEvent(cause: Throwable?) : ConnectionError(cause?.message, cause)
