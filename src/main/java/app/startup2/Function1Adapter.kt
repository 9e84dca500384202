/*
 * Wraps one untyped function so RxJava can use it as either a Consumer or a Predicate. accept
 * calls the function with the item for every kind value and discards the result. test returns the
 * function's result as a Boolean.
 */
package app.startup2

import app.call.state.WelsaFenPresenter
import app.map.user.UserMarkerLayer
import app.sound.AudioController
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate

class Function1Adapter(
    val function: (Any?) -> Any?,
    val kind: Int
) : Consumer<Any>, Predicate<Any> {
    override fun accept(p0: Any?) {
        when(kind) {
            0 -> function(p0)
            1 -> function(p0)
            2 -> function(p0)
            3 -> function(p0)
            5 -> function(p0)
            6 -> function(p0)
            7 -> function(p0)
            8 -> function(p0)
            9 -> {
               val rotationValues = UserMarkerLayer.rotationValues
               function(p0)
            }
            10 -> function(p0)
            11 -> {
               val defaultIndex = WelsaFenPresenter.DEFAULT_INDEX
               function(p0)
            }
            12 -> function(p0)
            13 -> function(p0)
            14 -> {
               val tag = AudioController.TAG
               function(p0)
            }
            15 -> function(p0)
            16 -> function(p0)
            17 -> function(p0)
            18 -> function(p0)
            else -> function(p0)
        }
    }

    override fun test(t: Any): Boolean {
        // A null or non-Boolean result makes this cast throw, so a function used as a predicate
        // must always return a Boolean.
        return function(t) as Boolean
    }

}
