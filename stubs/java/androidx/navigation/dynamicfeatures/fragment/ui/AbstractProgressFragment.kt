// Stand-in for AndroidX Navigation's dynamic-feature install progress fragment
// (navigation-dynamic-features-fragment is not served here, and it rests on Play's split install):
// only what this package's callbacks (CallbackAdapter, InstallConfirmationStarter) use: the install confirmation launcher `o0`,
// whose cancelled result reaches onCancelled (`s2`).
package androidx.navigation.dynamicfeatures.fragment.ui

import android.app.Activity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

abstract class AbstractProgressFragment : Fragment() {
    @JvmField
    val o0: ActivityResultLauncher<IntentSenderRequest> =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            if (result.resultCode == Activity.RESULT_CANCELED) s2()
        }

    /** The user cancelled the install confirmation. */
    protected abstract fun onCancelled()

    fun s2() = onCancelled()
}
