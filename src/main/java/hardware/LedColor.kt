package hardware

/** The LED colours under the name the sysfs LED driver imports. */
typealias LedColor = app.intent.select.LedColor
