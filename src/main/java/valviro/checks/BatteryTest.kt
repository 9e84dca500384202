/*
 * Reports whether the battery charge is above a critical percentage, as one TestResult per test()
 * call. The battery intent is captured once, in the constructor, so every test() call reads the
 * state as of construction. test() derives the percentage from that intent's level and scale
 * extras, and stop() only logs.
 */
package valviro.checks

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import app.log.CrashLog
import app.util.registerBatteryStatsReceiver
import com.norvivex.flex.ctech.R
import com.norvivex.flex.valviro.mvp.tests.beans.SensorCheckStep
import com.norvivex.flex.valviro.mvp.tests.beans.TestResult
import mp.Observable

class BatteryTest(private val context: Context,
                criticalLevel: Int?) : SensorCheck {

    /**
     * A null threshold becomes 0, so only a computed level of 0 or below fails.
     */
    private val criticalLevel: Int = criticalLevel ?: 0
    private var batteryIntent: Intent? = null

    init {
        CrashLog.debug(TAG, "init")
        batteryIntent = context.registerBatteryStatsReceiver(
                IntentFilter(Intent.ACTION_BATTERY_CHANGED))
    }

    override fun test(): Observable<TestResult> {
        CrashLog.debug(TAG, "test")
        val intentFilter = batteryIntent
        // Result codes: -1 is OK, 800 an unknown error
        return if (intentFilter != null) {
            val level = intentFilter.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val scale = intentFilter.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
            // For example, level 45 with scale 50 gives 45 * 100 / 50 = 90.0, which the next line
            // truncates to 90.
            val batteryLevel = level.toFloat() * 100 / scale
            val batteryInt = batteryLevel.toInt()
            CrashLog.debug(TAG, "test intent level=$level scale=$scale")
            CrashLog.debug(TAG, "test batteryLevel current=$batteryInt critical=$criticalLevel")
            // The comparison is strict, so a level equal to the threshold fails: 20 against 20
            // gives code 800.
            if (batteryInt > criticalLevel)
                Observable.just(TestResult(step, -1))
            else {
                Observable.just(TestResult(step, 800,
                        context.getString(R.string.test_battarey_charge)))
            }
        } else {
            Observable.just(TestResult(step, 800))
        }
    }

    override fun cleanup(): Runnable? = null

    override val step = SensorCheckStep.BATTERY_LEVEL

    override fun stop() {
        CrashLog.debug(TAG, "stop")
    }

    companion object {
        private const val TAG = "BatteryTest"
    }

}
