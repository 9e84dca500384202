package koin

import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import app.connection2.AppProvider
import app.feature.FeatureHelper
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanOptions
import navigation.Navigator
import scanner.QrScannerFeature

/**
 * The QR scanner screen: it opens ZXing's camera scanner once, hands the code read to
 * QrScannerFeature's listeners and closes; a cancelled scan only closes it.
 */
class QrScannerFragment : Fragment() {

    private val scanLauncher: ActivityResultLauncher<ScanOptions> = registerForActivityResult(ScanContract()) { result ->
        result.contents?.let { code -> FeatureHelper(QrScannerFeature::class.java).whenEnabled { it.onCodeScanned(code) } }
        AppProvider.app?.get(Navigator::class.java)?.close(QrScannerFragment::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A screen restored after the scanner returned does not scan again.
        if (savedInstanceState == null) {
            scanLauncher.launch(ScanOptions().setDesiredBarcodeFormats(ScanOptions.QR_CODE).setOrientationLocked(false))
        }
    }
}
