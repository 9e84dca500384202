package light

/** The indicator lights and the sysfs brightness file of each ("1" on, "0" off). */
enum class LightColor(val path: String) {
    RED("/sys/class/leds/red/brightness"),
    YELLOW("/sys/class/leds/yellow/brightness"),
    GREEN("/sys/class/leds/green/brightness")
}
