package common

/** The floor state under the name the floating widget's log line takes. */
typealias DialogOkListener = app.ptt.PttState
