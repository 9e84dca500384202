/*
 * Supplies a log line that reads the view model's current battery value when invoked.
 */
package app.status

internal class BatteryLogMessage(val viewModel: StatusViewModel) : () -> String {
    override fun invoke(): String = "updateStatus battery ${this.viewModel.batteryLiveData.getValue()}"
}
