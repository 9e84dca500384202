/*
 * Reports whether Wi-Fi is on as one immediate TestResult for the WiFi step, read through the
 * application context's WifiManager. It provides no cleanup runnable. stop completes a subject
 * that test never emits to.
 */
package valviro.checks

import android.content.Context
import android.net.wifi.WifiManager
import com.norvivex.flex.valviro.mvp.tests.beans.SensorCheckStep
import com.norvivex.flex.valviro.mvp.tests.beans.TestResult
import lq.a_2
import io.reactivex.Observable

class WifiCheck(private val context: Context) : SensorCheck {
  private val resultSubject: a_2<TestResult> = a_2()

  override fun test(): Observable<TestResult> {
    val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    // Emits -1 when enabled and 800 when disabled, then completes.
    return if (wifiManager.isWifiEnabled) {
      Observable.just(TestResult(step, -1))
    } else {
      Observable.just(TestResult(step, 800))
    }
  }

  override fun cleanup(): Runnable? {
    return null
  }

  override val step: SensorCheckStep
    get() = SensorCheckStep.WiFi

  override fun stop() {
    resultSubject.onComplete()
  }
}
