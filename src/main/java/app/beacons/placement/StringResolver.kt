package app.beacons.placement

import android.content.Context

/**
 * String resolver: resolves a string resource by id, with format args — a Kotlin `Function2<Int, Array<Any>, String>`.
 */
class StringResolver(val receiver: Context) : Function2<Int, Array<Any>, String> {

    /**
     * The args are spread, in order, into the format varargs of getString.
     */
    override fun invoke(resId: Int, args: Array<Any>) = receiver.getString(resId, *args)
}
