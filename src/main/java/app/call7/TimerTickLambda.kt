package app.call7

class TimerTickLambda(
	private val owner: CallPresenter
) : (Long?) -> Unit {
	override fun invoke(tick: Long?) {
		// Forwards each tick to the presenter's timeout relay; a null tick is dropped.
		tick?.let(owner.timeoutRelay::onNext)
	}
}
