package app.callview

/** The individual call screen under the name the call features import it by. */
typealias CallView = callview.CallView
