package app.map

/**
 * A view that a presenter attaches to and detaches from; the screens' view interfaces extend it.
 */
interface MapLifecycle
