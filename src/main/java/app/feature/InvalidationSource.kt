/*
 * Lets callers signal an invalidation and subscribe to the resulting event stream.
 */
package app.feature

import io.reactivex.Observable

interface InvalidationSource {
    fun observeEvents(): Observable<Any>

    fun invalidate()
}
