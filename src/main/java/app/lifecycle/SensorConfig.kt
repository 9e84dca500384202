package app.lifecycle

/** Starts and stops a list of emergency sensors together. */
class SensorConfig : MonitorConfig {

    @Volatile
    private var sensors: List<LifecycleComponent> = emptyList()

    override fun setSensors(sensors: List<LifecycleComponent>) {
        this.sensors = sensors
    }

    override fun activate() {
        sensors.forEach { it.start() }
    }

    override fun deactivate() {
        sensors.forEach { it.stop() }
    }
}
