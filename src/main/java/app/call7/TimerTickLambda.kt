package app.call7

class TimerTickLambda(
	private val owner: CallPresenter
) : (Long?) -> Unit {
	override fun invoke(tick: Long?) {
		// Forwards each tick, including null, to the presenter's timeout relay.
		owner.timeoutRelay.onNext(tick)
	}
}
