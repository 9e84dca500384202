package app.core

/** Something whose subscriptions end with stop() (async.StoppablePresenter), as the lone-worker session names it. */
typealias LifecycleAware = async.StoppablePresenter
