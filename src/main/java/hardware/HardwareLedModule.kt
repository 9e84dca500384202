package hardware

/** The handset's sysfs LED module (the T780's) under the name ModuleFactory lists it by. */
typealias HardwareLedModule = app.ptt6.T780LedController
