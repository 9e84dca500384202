/*
 * Feeds CallDashboard streams into LiveData fields. The init block sets up four subscriptions:
 * title, last call, history, and a charging/level pair. Each is subscribed on io2 and observed on
 * the main thread, where its value is written to the matching field. Each resulting disposable is
 * passed to disposables.c right after it is created. Errors from every stream go to one of the
 * nested reporter objects, and each of those forwards to SilentCrashHandler.
 */
package app.status

import androidx.lifecycle.MutableLiveData
import app.call.CallDashboard
import app.call.PttState
import app.intent.select.HardwareKeyReceiver
import app.log.AppLogger
import app.log.SilentCrashHandler
import app.ui.base.BaseViewModel
import app.ui.base.SchedulerProvider
import mp.Observable

internal class StatusViewModel(
    schedulerProvider: SchedulerProvider,
    val featuresFacade: CallDashboard,
    val keyReceiver: HardwareKeyReceiver,
    val enabled: Boolean
) : BaseViewModel() {
    /**
     * Latest title text from observeTitle, written on the main thread.
     */
    val statusLiveData = MutableLiveData<String>()
    /**
     * Peer id and PTT state of the most recent call, repacked into a new Pair per emission.
     */
    val titleLiveData = MutableLiveData<Pair<String, PttState>>()
    val usersLiveData = MutableLiveData<List<String>>()
    /**
     * First is the charging flag, second the level; BatteryLogMessage reads it back for logging.
     */
    val batteryLiveData = MutableLiveData<Pair<Boolean, Int>>()
    
    init {
        AppLogger.verbose(InitMessageSupplier)
        
        // 状态监听
        val statusDisposable = featuresFacade.observeTitle()
            .subscribeOn(schedulerProvider.io2())
            .observeOn(schedulerProvider.mainThread())
            .subscribe({ status: String ->
                @Suppress("UnsafeCallOnNullableType")
                statusLiveData.setValue(status)
            }, StatusErrorReporter)
        disposables.c(statusDisposable)
        
        val lastCallDisposable = featuresFacade.observeLastCall()
            .subscribeOn(schedulerProvider.io2())
            .observeOn(schedulerProvider.mainThread())
            .subscribe({ (peerId, pttState) ->
                titleLiveData.setValue(Pair(peerId, pttState))
            }, TaskErrorReporter)
        disposables.c(lastCallDisposable)
        
        // 用户列表监听
        val historyDisposable = featuresFacade.observeHistory()
            .subscribeOn(schedulerProvider.io2())
            .observeOn(schedulerProvider.mainThread())
            .subscribe({ users ->
                @Suppress("UnsafeCallOnNullableType")
                usersLiveData.setValue(users)
            }, UsersErrorReporter)
        disposables.c(historyDisposable)
        
        // 电池状态监听
        val batteryDisposable = Observable.combineLatest(
            featuresFacade.observeCharging(),
            featuresFacade.getBatteryLevel()
        ) { isCharging: Boolean, level: Int ->
            Pair(isCharging, level)
        }
            .subscribeOn(schedulerProvider.io2())
            .observeOn(schedulerProvider.mainThread())
            .subscribe({ (isCharging, level) ->
                batteryLiveData.setValue(Pair(isCharging, level))
                // Runs after setValue, so the logged text shows the pair just stored.
                AppLogger.verbose(BatteryLogMessage(this@StatusViewModel))
            }, ErrorReporter)
        disposables.c(batteryDisposable)
    }
    
    /**
     * Log message supplier passed to AppLogger.verbose at init.
     */
    object InitMessageSupplier : () -> String {
        override fun invoke(): String = "init"
    }
    
    /**
     * Each of the four reporter objects has the same body, forwarding the error to
     * SilentCrashHandler.
     */
    object StatusErrorReporter : (Throwable) -> Unit {
        override fun invoke(throwable: Throwable) {
            SilentCrashHandler(throwable)
        }
    }
    
    object TaskErrorReporter : (Throwable) -> Unit {
        override fun invoke(throwable: Throwable) {
            SilentCrashHandler(throwable)
        }
    }
    
    object UsersErrorReporter : (Throwable) -> Unit {
        override fun invoke(throwable: Throwable) {
            SilentCrashHandler(throwable)
        }
    }
    
    object ErrorReporter : (Throwable) -> Unit {
        override fun invoke(throwable: Throwable) {
            SilentCrashHandler(throwable)
        }
    }
    
    companion object {
        /**
         * The ten integers 7 through 16, in ascending order.
         */
        val INDEX_RANGE = (7..16).toList()
    }
}
