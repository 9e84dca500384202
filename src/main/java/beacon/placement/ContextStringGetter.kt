package beacon.placement

import android.content.Context

/** The context's string resource, formatted with the message's arguments. */
class ContextStringGetter(private val context: Context) : (Int, Array<Any>) -> String {
    override fun invoke(resId: Int, args: Array<Any>): String = context.getString(resId, *args)
}
