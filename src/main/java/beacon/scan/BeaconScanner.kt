/*
 * Defines the scan contract and the shared logic that turns a list of scan results into one chosen
 * beacon or a typed failure. processScanResults checks the first result against a threshold. When
 * there are two or more results, it also requires the gap to the second to reach
 * minSignalDifference. It then reports through the subject either onNext followed by onComplete,
 * or a single onError. ScanErrorMapper turns errors raised later in a scan pipeline into
 * ScanFailedException values.
 */
package beacon.scan

import app.beacon.BestSignalScanResult
import app.log.AppLogger
import com.norvivex.flex.features.beacon_placement.domain.model.ScanFailedException
import lq.b_2
import mp.Single
import java.util.NoSuchElementException
import java.util.concurrent.TimeoutException

interface BeaconScanner {
  fun scan(): Single<BestSignalScanResult>
  object ScanErrorMapper {
    fun toScanFailure(exception: Throwable): ScanFailedException {
       // An existing ScanFailedException passes through unchanged, so repeated mapping never wraps
       // it twice.
       val failure = if (exception is ScanFailedException)
       {
         exception
      }
      else if (exception is TimeoutException || exception is NoSuchElementException)
      {
         ScanFailedException.ScanningTooFast
      }
      else
      {
         ScanFailedException.Unknown(exception)
      }
      return failure
    }
  }
  object ScanResultProcessor {
     /**
      * Expects results sorted strongest first, and reads only the first two entries.
      */
     fun processScanResults(subject: b_2<BestSignalScanResult>, results: List<ScanResultWrapper>, threshold: Int, minSignalDifference: Int) {
      AppLogger.warning{ "processScanResults: threshold=${threshold}, minSignalDifference=${minSignalDifference}, results=${results.joinToString(transform=BeaconNamePrinter)}" }

      when {
        results.isEmpty()
        -> {
          AppLogger.warning({ "processScanResults: fail: scan results are null or empty" })
          subject.onError(ScanFailedException.NoBeaconsFound)
        }

        results.size == 1
        -> {
          val result = results[0]
          // The comparison is strict, so a signal equal to the threshold passes.
          if (result.signalStrengthDb < threshold)
          {
            AppLogger.warning{ "processScanResults: fail: signal strength=${result.signalStrengthDb} is below threshold=${threshold}" }
            subject.onError(ScanFailedException.SignalStrengthTooLow(result.signalStrengthDb, threshold))
          }
          else
          {
            AppLogger.warning{ "processScanResults: success single beacon found: result=${result}" }
            subject.onNext(result.bestSignalScanResult)
            subject.onComplete()
          }
        }

        else
        -> {
          // Relies on the ordering precondition; with unsorted input the chosen beacon need not be
          // the strongest.
          val maxRssiResult = results[0]
          if (maxRssiResult.signalStrengthDb < threshold)
          {
            AppLogger.warning{ "processScanResults: fail: signal strength=${maxRssiResult.signalStrengthDb} is below threshold=${threshold}" }
            subject.onError(ScanFailedException.SignalStrengthTooLow(maxRssiResult.signalStrengthDb, threshold))
          }
          else
          {
            val nextMaxRssiResult = results[1]
            // With threshold -70 and minSignalDifference 10, strongest -55 and next -62 give
            // spread 7 and SignalDifferenceTooLow(7, 10); next -68 gives 13 and success.
            val signalStrengthDbSpread = maxRssiResult.signalStrengthDb - nextMaxRssiResult.signalStrengthDb

            if (signalStrengthDbSpread < minSignalDifference)
            {
              AppLogger.warning{ "processScanResults: fail: signalStrengthDbSpread=${signalStrengthDbSpread} is below minSignalDifference=${minSignalDifference}, maxRssi=${maxRssiResult.signalStrengthDb}, nextRssi=${nextMaxRssiResult.signalStrengthDb}" }
              subject.onError(ScanFailedException.SignalDifferenceTooLow(signalStrengthDbSpread, minSignalDifference))
            }
            else
            {
              AppLogger.warning { "processScanResults: success multiple beacons found: result=${maxRssiResult}, signalStrengthDbSpread=${signalStrengthDbSpread}, maxRssi=${maxRssiResult.signalStrengthDb}, nextRssi=${nextMaxRssiResult.signalStrengthDb}" }

              subject.onNext(maxRssiResult.bestSignalScanResult)
              subject.onComplete()
            }
          }
        }
      }
    }
  }
  companion object defaultThreshold
}
