/*
 * Base for presenters bound to one feature class. destroy disposes the disposables field, eventBus
 * wraps the feature class in a FeatureHelper, and subclasses implement attach, start, initialize,
 * isFeatureEnabled and detach.
 */
package ui.presenter

import app.feature.FeatureHelper
import app.feature.MenuHost

abstract class BasePresenter<T, M : MenuHost>(featureClass: Class<M>) : PresenterView<T> {

    val disposables = pp.a_2()
    val eventBus = FeatureHelper(featureClass)

    abstract override fun attach(view: T)

    abstract override fun start()

    abstract fun isFeatureEnabled(): Boolean

    abstract fun initialize()

    override fun destroy() {
        disposables.dispose()
    }
}
