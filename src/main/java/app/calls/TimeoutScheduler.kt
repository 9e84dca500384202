/*
 * Runs when its state is set. It logs, reports both call ids to the listener, then starts a ping
 * timer bound to the state's lifecycle.
 */
package app.calls

import app.adapters.MultiTypeFunction
import app.events.ActionConsumer
import app.log.AppLogger
import app.model.User2
import io.reactivex.Observable
import unnamed.LogBuilder
import java.util.concurrent.TimeUnit

internal class TimeoutScheduler(
	private val owner: CallSession,
	private val session: User2,
	private val stateHolder: CallSession.CallEventState)
		: () -> Unit {
	override fun invoke() {
		AppLogger.verbose(OnSetSsLog)
		owner.listener.logEvent(
			(
			LogBuilder.begin("").append(owner.currentUser()?.callId).toString()),
			session.callId)

		// interval emits 0, 1, 2 and so on every 2 seconds, with the first tick after 2 seconds.
		// Each tick runs CallPingTask, and any error goes to ErrorPrinter.
		val timer = Observable.interval(2, TimeUnit.SECONDS)
			.compose(stateHolder.bindToLifecycle())
			.subscribe(
				ActionConsumer(CallPingTask(owner, session), 15),
				MultiTypeFunction(ErrorPrinter, 15))
		// The subscription is handed to the state holder so that it can be disposed later.
		stateHolder.setDisposer(timer)
	}
}
