package launcher

/** Opens a feature's screen by class name, as the guard tour to-do screen opens its scanners. */
typealias FeatureLauncher = callstatus.CallStatusRepository
