/*
 * Builds the pause log line, reading the selected tour id at call time.
 */
package app.call.state

class PauseTourLog(private val viewModel: WelsaFenPresenter) : () -> String {
	override fun invoke() = "pauseStartedTour for startedTour=${viewModel.selectedTourIdSubject.value}"
}
