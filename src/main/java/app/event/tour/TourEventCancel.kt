package app.event.tour

import errors.ConnectionError

/** Clears a shown tour error: the error stream's "nothing to show" value, which the error filters drop. */
class TourEventCancel : ConnectionError()
