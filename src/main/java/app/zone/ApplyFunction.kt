/*
 * Adapts a Kotlin function or a ValviRoGatewayRepository to an RxJava Function, and the
 * `$r8$classId` given at construction picks the case. Ids 0 to 6 pass the input to `this$0` as a
 * Function1 and cast the result to the List, ObservableSource or SingleSource that id expects. Any
 * other id deactivates a host through the repository, and yields null when it has no
 * lwpUserService.
 */
package app.zone

import app.adapters.ValviRoGatewayRepository
import io.reactivex.ObservableSource
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import kotlin.jvm.functions.Function1

internal class ApplyFunction(private val `this$0`: Any, private val `$r8$classId`: Int) : Function<Any, Any?> {
    override fun apply(obj: Any): Any? {
        when (`$r8$classId`) {
            // If the function returns another class or null, the cast throws, so `this$0` must
            // return the type this id expects.
            0 -> return (this.`this$0` as Function1<Any, Any>).invoke(obj) as List<Any>
            1 -> return (this.`this$0` as Function1<Any, Any>).invoke(obj) as ObservableSource<*>
            2 -> return (this.`this$0` as Function1<Any, Any>).invoke(obj) as SingleSource<*>
            3 -> return (this.`this$0` as Function1<Any, Any>).invoke(obj) as ObservableSource<*>
            4 -> return (this.`this$0` as Function1<Any, Any>).invoke(obj) as ObservableSource<*>
            5 -> return (this.`this$0` as Function1<Any, Any>).invoke(obj) as ObservableSource<*>
            6 -> return (this.`this$0` as Function1<Any, Any>).invoke(obj) as ObservableSource<*>
            else -> {
                val `$this$rxSingle` = this.`this$0` as ValviRoGatewayRepository
                val hostId = obj as String
                val port = ValviRoGatewayRepository.DEFAULT_INT
                val userService = `$this$rxSingle`.lwpUserService
                return if (userService != null) userService.deactivate(hostId) else null
            }
        }
    }
}
