package app.overlay

/** A stream that is waited on only for its end: its items are dropped, its completion or error passed on. */
fun io.reactivex.Observable<*>.asCompletable(): io.reactivex.Completable = ignoreElements()
