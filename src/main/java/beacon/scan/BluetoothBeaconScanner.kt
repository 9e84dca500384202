/*
 * Runs one Bluetooth LE scan and turns its first batch of results into a single beacon result.
 * scan reads the threshold and minimum difference from settings and starts a scan that reports in
 * batches. It returns the subject as a Single with a timeout. BeaconScanCallback handles only the
 * first batch, stops the scan and passes the results to processScanResults. Errors in the pipeline
 * are mapped through ScanErrorMapper.
 */
package beacon.scan

import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.os.Build
import androidx.annotation.RequiresApi
import app.adapters.ActionPredicateAdapterOne
import app.beacon.BestSignalScanResult
import app.log.AppLogger
import app.settings.AppPreferences
import com.norvivex.flex.features.beacon_placement.domain.model.ScanFailedException
import lq.b_2
import mp.Single
import java.util.concurrent.TimeUnit

class BluetoothBeaconScanner(val settings: AppPreferences) : BeaconScanner {
  companion object {
     /**
      * Built once, on first use; a nonzero report delay makes Android deliver results to
      * onBatchScanResults.
      */
     val defaultSettings: Lazy<ScanSettings> = lazy{ ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).setReportDelay(3000L).build() }
  }
  override fun scan(): Single<BestSignalScanResult> {
    // Versions up to and including Lollipop get NotSupported without touching the adapter.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
      return Single.error(ScanFailedException.NotSupported)
    }
    try {
      val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
      val bluetoothScanner = bluetoothAdapter?.getBluetoothLeScanner() 
      if (bluetoothScanner == null) {
        // Returned directly, so this plain Exception does not pass through ScanErrorMapper.
        return Single.error(Exception("Scan failed: system bluetooth scanner is null"))
      }
      val subject = b_2<BestSignalScanResult>() 
      val callback = BeaconScanCallback(
        subject = subject,
        threshold = settings.getSignalThreshold(),
        minSignalDifference = settings.getMinSignalDifference()
      )
      // Null filters mean every advertising device is reported.
      bluetoothScanner.startScan(null, defaultSettings.value, callback)
      // The 5000 ms timeout leaves about 2 s after the 3000 ms report delay. If no batch arrives,
      // the TimeoutException maps to ScanningTooFast. The error hook is given a stopScan call for
      // this same callback.
      return subject.singleOrError().timeout(5000L, TimeUnit.MILLISECONDS).doOnError(ActionPredicateAdapterOne({ _: Any? ->
        bluetoothScanner.stopScan(callback)
      }, 5)).onErrorResumeNext { throwable: Throwable ->
        Single.error<BestSignalScanResult>(BeaconScanner.ScanErrorMapper.toScanFailure(throwable))
      }
    } catch (exception: Exception) {
      return Single.error( Exception("Scan failed with error: ${exception.message}"))
    }
  }
  @RequiresApi(value=Build.VERSION_CODES.LOLLIPOP)
  class BeaconScanCallback(
    val subject: b_2<BestSignalScanResult>,
    val threshold: Int,
    val minSignalDifference: Int
  ) : ScanCallback() {
    /**
     * Ignores batches after the first, so batches produce at most one outcome.
     */
    var finished = false
    override fun onBatchScanResults(results: List<ScanResult>?) {
      if (finished) {
        return
      }
      finished = true
      BluetoothAdapter.getDefaultAdapter()?.bluetoothLeScanner?.stopScan(this)
      // A null batch counts as empty and gives NoBeaconsFound. The list is sorted by rssi and
      // reversed so that results[0] is the strongest. Name and groupId are empty and duration is 0.
      BeaconScanner.ScanResultProcessor.processScanResults(subject = subject, results = (results ?: emptyList()).sortedBy { it.rssi }.map{ result ->
        ScanResultWrapper(result.rssi,  BestSignalScanResult(id=result.device.address, name="", note="", batteryLevel=0))
      }.reversed().toList(), threshold = threshold, minSignalDifference = minSignalDifference)
    }
    override fun onScanFailed(errorCode: Int) {
      AppLogger.warning { "onScanFailed: failed: errorCode=${errorCode}" }
      // Inside the pipeline this plain Exception is wrapped by ScanErrorMapper as
      // ScanFailedException.Unknown.
      subject.onError(Exception("Scan failed with error code: $errorCode"))
    }
  }
}
