package app.map

/**
 * A view that a presenter attaches to and detaches from, and that shows a failed gateway request
 * (mvp.MapLifecycle under the name the guard tour views extend).
 */
typealias MapLifecycle = mvp.MapLifecycle
