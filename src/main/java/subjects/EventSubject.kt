package subjects

/** The state subject of the API's status broadcaster, under the events package's name. */
typealias EventSubject<T> = app.events.EventSubject<T>
