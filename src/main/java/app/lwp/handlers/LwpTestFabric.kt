package app.lwp.handlers

/** The source of self-check steps under the name the presenter's role mapper uses. */
typealias LwpTestFabric = CheckListSource
