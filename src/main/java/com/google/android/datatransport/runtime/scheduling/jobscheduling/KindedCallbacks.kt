// App callbacks that the shrinker moved into this package.
package com.google.android.datatransport.runtime.scheduling.jobscheduling

import android.content.Context
import app.calrovel.actions.CalroVelPresenter
import app.feature.IUsersSource
import app.feature.ItemAction
import app.log.AppLogger

/** A function as an RxJava function and consumer; the kind only tells the call sites apart. */
@Suppress("UNCHECKED_CAST")
class KindedFunction<T : Any, R : Any>(private val target: Any, private val kind: Int) :
    io.reactivex.functions.Function<T, R>, io.reactivex.functions.Consumer<T> {

    override fun apply(t: T): R = (target as (Any?) -> Any?)(t) as R

    override fun accept(t: T) {
        (target as (Any?) -> Any?)(t)
    }
}

/** The FDX presenter's "group call" menu action (kind 1): calls every user of the list. */
class GroupCallAction(private val item: Any, private val presenter: CalroVelPresenter, private val kind: Int) : ItemAction {
    override fun perform(context: Context) {
        AppLogger.verbose(CalroVelPresenter.MakeCalroVelLogMessage)
        presenter.makeCall((item as IUsersSource).getItems() ?: emptyList(), false)
    }
}
