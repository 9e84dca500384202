package app.callbacks

/** The kinded feature callback under the name the FDX presenter registers with the emergency feature (kind 2). */
typealias HolderCallback = app.handlers.ToolbarCallback
