/*
 * Adapts one of several Kotlin functions, or an EventRepository, to an RxJava Function, and the
 * `$r8$classId` fixed at construction picks the case. Ids 0 to 12 hand the input to `this$0` as a
 * Function1 and cast what it returns to the type that id expects. These types range from
 * WaypointsResult, TextMessage and UploadFileResponse to Rx sources, lists and Booleans. Beyond
 * its two constructor values, the instance keeps no state.
 */
package app.zone

import app.call.state.WelsaFenPresenter
import app.chat3.TextMessage
import app.taskmanager2.NewTaskManagerAdapter
import com.norvivex.connectiongateway.retrofit.sse.EventRepository
import com.norvivex.connectiongateway.retrofit.taskmanager.dto.UploadFileResponse
import com.norvivex.flex.features.logout.PasswordDialog
import common.SharedComponent
import indoormap.InfsoftMapboxMapViewModel
import io.reactivex.ObservableSource
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import kotlin.jvm.functions.Function1

internal class ApplyFunctionWithRepository(private val `this$0`: Any, private val `$r8$classId`: Int) : Function<Any, Any?> {
    override fun apply(obj: Any): Any? {
        // Any other id treats the target as an EventRepository and subscribes its SSE source to
        // the input string (the gateway URL).
        when (`$r8$classId`) {
            // Generic casts such as List<Any> check only the outer class. A result of the wrong
            // class, or null, throws here rather than further down the stream.
            0 -> return (this.`this$0` as Function1<Any, Any>).invoke(obj) as WaypointsResult
            1 -> return (this.`this$0` as Function1<Any, Any>).invoke(obj) as SingleSource<*>
            2 -> {
                val companion = SharedComponent.Companion
                val invoke = (this.`this$0` as Function1<Any, Any>).invoke(obj) as SingleSource<*>
                return invoke
            }
            3 -> return (this.`this$0` as Function1<Any, Any>).invoke(obj) as ObservableSource<*>
            4 -> return (this.`this$0` as Function1<Any, Any>).invoke(obj) as TextMessage
            5 -> {
                val companion2 = NewTaskManagerAdapter.statusHelper
                val invoke2 = (this.`this$0` as Function1<Any, Any>).invoke(obj) as UploadFileResponse
                return invoke2
            }
            6 -> {
                val companion3 = PasswordDialog.Companion
                // The cast is to a non-null Boolean, so a null from the function throws instead of
                // passing on as false.
                val invoke3 = (this.`this$0` as Function1<Any, Any>).invoke(obj) as Boolean
                return invoke3
            }
            7 -> {
                val companion4 = InfsoftMapboxMapViewModel.keys
                val invoke4 = (this.`this$0` as Function1<Any, Any>).invoke(obj) as ObservableSource<*>
                return invoke4
            }
            8 -> return (this.`this$0` as Function1<Any, Any>).invoke(obj) as ObservableSource<*>
            9 -> return (this.`this$0` as Function1<Any, Any>).invoke(obj) as ObservableSource<*>
            10 -> {
                val companion5 = WelsaFenPresenter.DEFAULT_INDEX
                val invoke5 = (this.`this$0` as Function1<Any, Any>).invoke(obj) as ObservableSource<*>
                return invoke5
            }
            11 -> return (this.`this$0` as Function1<Any, Any>).invoke(obj) as List<Any>
            12 -> return (this.`this$0` as Function1<Any, Any>).invoke(obj) as Boolean
            else -> return (this.`this$0` as EventRepository).connectionController.subscribe(obj as String)
        }
    }
}
