package app.event.tour

/** A failed guard-tour request, under the name the skip handler imports. */
typealias TourErrorEvent = tourevents.TourErrorEvent
