package views

/** The sensor-check activity as SensorCheckPresenter drives it. */
typealias SensorCheckActivityView = sensorview.SensorCheckView

/** The sensor-check fragment as SensorCheckPresenter drives it. */
typealias SensorCheckFragmentView = checkview.SensorCheckView
