/*
 * A shared action that takes a Context and does nothing, used as the default action.
 */
package app.tiles

import android.content.Context

object EmptyContextAction : Function1<Context, Unit> {
    override fun invoke(p1: Context) {}
}
