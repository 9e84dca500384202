/*
 * Builds the stop log line, reading the selected tour id at call time.
 */
package app.call.state

class StopTourLog(private val viewModel: WelsaFenPresenter) : () -> String {
	override fun invoke() = "stopStartedTour for startedTour=${viewModel.selectedTourIdSubject.value}"
}
