package beacon2

/** A Kotlin function as an RxJava function, under the name the beacon source uses (kind 1: a flatMap step). */
class MapSettings<T : Any, R : Any>(private val function: (T) -> R, private val kind: Int) : io.reactivex.functions.Function<T, R> {
    override fun apply(t: T): R = function(t)
}
