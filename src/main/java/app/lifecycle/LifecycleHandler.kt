package app.lifecycle

/** The handler that starts and stops a set of emergency sensors together, as the sensor-check module registers it. */
typealias LifecycleHandler = SensorConfig
