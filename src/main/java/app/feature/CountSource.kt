/*
 * Exposes a count as an RxJava stream of Int values.
 */
package app.feature

import io.reactivex.Observable

interface CountSource {
    fun observeCount(): Observable<Int>
}
