/*
 * Builds the resume log line, reading the selected tour id at call time.
 */
package app.call.state

class ResumeTourLog(private val viewModel: WelsaFenPresenter) : () -> String {
	override fun invoke() = "resumeStartedTour for startedTour=${viewModel.selectedTourIdSubject.value}"
}
