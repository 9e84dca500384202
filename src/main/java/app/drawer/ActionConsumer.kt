/*
 * Adapts a stored function or feature helper to an RxJava Consumer, and the group number decides
 * how each item is delivered.
 */
package app.drawer

import app.feature.FeatureHelper
import io.reactivex.functions.Consumer

class ActionConsumer(
        private val method: Any,
        private val group: Int
) : Consumer<Any> {

    // Groups 0..23 wrap a plain callback; any other group forwards errors to the feature helper
    override fun accept(t: Any) {
        // method must match the group. For 0..23 it is cast to a one-argument function and its
        // result is discarded. For any other group it must be a FeatureHelper and t a Throwable,
        // or the casts throw ClassCastException. For example, group 24 emits t on the helper's
        // errors.
        when (group) {
            0 -> (method as (Any) -> Any?)(t)
            1 -> (method as (Any) -> Any?)(t)
            2 -> (method as (Any) -> Any?)(t)
            3 -> (method as (Any) -> Any?)(t)
            4 -> (method as (Any) -> Any?)(t)
            5 -> (method as (Any) -> Any?)(t)
            6 -> (method as (Any) -> Any?)(t)
            7 -> (method as (Any) -> Any?)(t)
            8 -> (method as (Any) -> Any?)(t)
            9 -> (method as (Any) -> Any?)(t)
            10 -> (method as (Any) -> Any?)(t)
            11 -> (method as (Any) -> Any?)(t)
            12 -> (method as (Any) -> Any?)(t)
            13 -> (method as (Any) -> Any?)(t)
            14 -> (method as (Any) -> Any?)(t)
            15 -> (method as (Any) -> Any?)(t)
            16 -> (method as (Any) -> Any?)(t)
            17 -> (method as (Any) -> Any?)(t)
            18 -> (method as (Any) -> Any?)(t)
            19 -> (method as (Any) -> Any?)(t)
            20 -> (method as (Any) -> Any?)(t)
            21 -> (method as (Any) -> Any?)(t)
            22 -> (method as (Any) -> Any?)(t)
            23 -> (method as (Any) -> Any?)(t)
            else -> (method as FeatureHelper<*>).errors.onNext(t as Throwable)
        }
    }
}
