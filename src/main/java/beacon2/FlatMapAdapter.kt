package beacon2

import app.calriren.CalriRenRepository

/**
 * A Kotlin function as an RxJava function (kind 0, the beacon REST steps); kind 9 takes a
 * CalriRenRepository and asks its API for the yellow alarm's time left with the token.
 */
class FlatMapAdapter<T : Any, R : Any>(private val function: (T) -> R, private val kind: Int) : io.reactivex.functions.Function<T, R> {
    @Suppress("UNCHECKED_CAST")
    constructor(owner: CalriRenRepository, kind: Int) : this({ token: T -> owner.api?.getYellowTimeLeft(token as String) as R }, kind)

    override fun apply(t: T): R = function(t)
}
