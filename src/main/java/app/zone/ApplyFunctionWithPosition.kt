/*
 * Wraps one of two API calls as an RxJava Function that passes the input string as the first
 * argument and `$args` as the second. Id 0 posts a MaptoolPosition through BeaconMapController2's
 * mapApi, and any other id asks FilterRepository's filterApi for filtered data. Either case yields
 * null when its API field is null.
 */
package app.zone

import com.norvivex.connectiongateway.retrofit.map.dto.MaptoolPosition
import filter.FilterRepository
import io.reactivex.functions.Function

internal class ApplyFunctionWithPosition(private val `this$0`: Any, private val `$args`: Any, private val `$r8$classId`: Int) : Function<Any, Any?> {

    override fun apply(obj: Any): Any? {
        when (`$r8$classId`) {
            0 -> {
                val subscription = obj as String
                val mapApi1 = (this.`this$0` as BeaconMapController2).mapApi
                return if (mapApi1 != null) mapApi1.postPosition(subscription, `$args` as MaptoolPosition) else null
            }
            else -> {
                val subscription = obj as String
                val filterApi = (this.`this$0` as FilterRepository).filterApi
                return filterApi?.getFiltered(subscription, `$args` as String)
            }
        }
    }
}
