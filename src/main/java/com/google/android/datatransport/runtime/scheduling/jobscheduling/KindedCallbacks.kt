// Minified names of app callbacks that the shrinker moved into this package, as their callers use them.
package com.google.android.datatransport.runtime.scheduling.jobscheduling

import android.content.Context
import app.calrovel.actions.CalroVelPresenter
import app.feature.IUsersSource
import app.feature.ItemAction
import app.log.AppLogger

/** A function as an RxJava function and consumer; the kind only tells the call sites apart. */
class n_2(function: (Nothing) -> Any?, private val kind: Int) :
    io.reactivex.functions.Function<Any, Any?>, io.reactivex.functions.Consumer<Any> {
    @Suppress("UNCHECKED_CAST")
    private val function = function as (Any?) -> Any?

    override fun apply(t: Any): Any? = function(t)

    override fun accept(t: Any) {
        function(t)
    }
}

/** The FDX presenter's "group call" menu action (kind 1): calls every user of the list. */
class m_2(private val item: Any, private val presenter: CalroVelPresenter, private val kind: Int) : ItemAction {
    override fun perform(context: Context) {
        AppLogger.verbose(CalroVelPresenter.MakeCalroVelLogMessage)
        presenter.makeCall((item as IUsersSource).getItems() ?: emptyList(), false)
    }
}
