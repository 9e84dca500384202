package sensorview

/** The sensor-check screen as its presenter drives it: which fragment is shown. */
interface SensorCheckView {
    /** 0 for the check fragment, 1 for the result fragment. */
    fun showFragment(fragmentNum: Int)
}
