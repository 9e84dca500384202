package app.lifecycle

/** The running set of emergency sensors of a monitor. */
interface MonitorConfig {
    /** Replaces the sensors; the new ones run once [activate] is called. */
    fun setSensors(sensors: List<LifecycleComponent>)
    fun activate()
    fun deactivate()
}
