/*
 * Adapts a Kotlin function to RxJava's Consumer and to RxPredicate, so one wrapper can go wherever
 * either is expected. The impl code decides how accept forwards the value.
 */
package app.adapters

import com.norvivex.flex.features.fdx_call.domain.sip.CalroVelManager
import io.reactivex.functions.Consumer
import qp.RxPredicate
import statemachine.State

class Function1Adapter2(val f: Function1<Any?, Any?>, val impl : Int): Consumer<Any?>, RxPredicate<Any?> {

    /**
     * The result is cast, not converted, so a null or non-Boolean result from f throws.
     */
    override fun a(p0: Any?): Boolean = f(p0) as Boolean

    override fun accept(p0: Any?) {
        when (impl) {
            0 -> { f(p0) }
            1 -> { f(p0) }
            2 -> { f(p0) }
            3 -> { f(p0) }
            4 -> { f(p0) }
            5 -> { f(p0) }
            6 -> { f(p0) }
            // Only code 7 hands both f and the value to CalroVelManager instead of calling f here.
            7 -> CalroVelManager.acceptCallUserUpdate(f, p0)
            8 -> { f(p0) }
            9 -> { f(p0) }
            10 -> { f(p0) }
            11 -> { f(p0) }
            12 -> { f(p0) }
            14 -> { f(p0) }
            15 -> { f(p0) }
            16 -> { f(p0) }
            17 -> { f(p0) }
            18 -> { f(p0) }
            19 -> { f(p0) }
            20 -> { f(p0) }
            21 -> { f(p0) }
            // 13 and any other value end up here
            else -> State.runTimeoutConsumer(f, p0)
        }
    }
}
