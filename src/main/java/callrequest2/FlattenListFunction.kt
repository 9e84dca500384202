package callrequest2

import io.reactivex.Observable

/**
 * Each list emitted by the filter stream is handed to Observable.fromIterable.
 */
object FlattenListFunction: (List<Any>) -> Observable<Any> {
    override fun invoke(it: List<Any>) = Observable.fromIterable(it)
}
