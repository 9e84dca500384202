/*
 * Lets one target object act as an RxJava Function, Consumer and RxPredicate, and as a Play
 * services task Continuation. The predicate and the consumer always call the target as a Kotlin
 * function. apply does the same for impl 0 to 9, but for any other impl it treats the target as a
 * RemoteDataSource and loads the String input through its api. then instead expects a
 * TaskCompletionSource and copies the finished task's outcome into it.
 */
package app.adapters

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.norvivex.connectiongateway.retrofit.callreq.dto.CallRequestSse
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import qp.RxPredicate
import remote.RemoteDataSource

@Suppress("UNCHECKED_CAST")
class MultiTypeFunction(target : Any, val impl : Int) : Function<Any?, Any?>, Consumer<Any?>, RxPredicate<Any?>, Continuation<Any?, Any?> {
    val t = target

    override fun a(p0: Any?): Boolean = (t as Function1<Any?, Any?>)(p0) as Boolean

    override fun accept(p0: Any?) {
        (t as Function1<Any?, Any?>)(p0)
    }

    override fun apply(p0: Any): Any? = when (impl) {
        0 -> (t as Function1<Any?, Any?>)(p0)
        1 -> (t as Function1<Any?, Any?>)(p0) as CallRequestSse?
        2 -> (t as Function1<Any?, Any?>)(p0)
        3 -> (t as Function1<Any?, Any?>)(p0)
        4 -> (t as Function1<Any?, Any?>)(p0)
        5 -> (t as Function1<Any?, Any?>)(p0) as EmergencyEventType?
        6 -> (t as Function1<Any?, Any?>)(p0)
        7 -> (t as Function1<Any?, Any?>)(p0)
        8 -> (t as Function1<Any?, Any?>)(p0)
        9 -> (t as Function1<Any?, Any?>)(p0)
        else -> (t as RemoteDataSource).run {
            p0 as String
            api?.load(p0)
        }
    }

    override fun then(task: Task<Any?>): Any? {
        (t as TaskCompletionSource<Any?>).run {
            // A task that is neither successful nor carries an exception leaves the source
            // untouched.
            if (task.isSuccessful) { setResult(task.result) }
            else if (task.exception != null) { setException(task.exception!!) }
        }
        return null
    }
}
