package app.feature

/** A chip view factory (MenuHost.createChips) under the name the Calterix location feature uses. */
typealias ItemWrapper<T> = ViewFactory<T>
