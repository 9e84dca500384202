package app.taskmanager

import io.reactivex.Observable

/** A tracker call's reply as the client hands it on: its first (and only) response. */
fun <T : Any> single(call: Observable<T>): Observable<T> = call.take(1)
