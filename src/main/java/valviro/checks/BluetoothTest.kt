/*
 * Reports Bluetooth availability as one result per test() call: code 1600 when the device has no
 * adapter, 800 with a message when the adapter is off, and -1 when it is enabled.
 */
package valviro.checks

import android.bluetooth.BluetoothAdapter
import android.content.Context
import com.norvivex.flex.valviro.mvp.tests.beans.SensorCheckStep
import com.norvivex.flex.valviro.mvp.tests.beans.TestResult
import lq.a_2
import mp.Observable

/**
 * Bluetooth availability test
 */
class BluetoothTest(context: Context) : SensorCheck {

    val results: a_2<TestResult> = a_2()

    override fun test(): Observable<TestResult> {
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        return when {
            // 1600 is also the code the motion sensor tests return when their hardware is missing.
            bluetoothAdapter == null ->
                Observable.just(TestResult(step, 1600))
            !bluetoothAdapter.isEnabled ->
                Observable.just(TestResult(step, 800, "Bluetooth adapter is off"))
            else -> Observable.just(TestResult(step, -1))
        }
    }

    override fun cleanup(): Runnable? = null

    override val step = SensorCheckStep.Bluetooth

    override fun stop() {
        results.onComplete()
    }

}
