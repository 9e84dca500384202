// The login screens' property names for IntentDumper's screen checks.
package device

import android.content.Context
import app.core.IntentDumper

val Context.isLowDensityDevice: Boolean get() = IntentDumper.isLowDensityDevice(this)

val Context.isPhoneLandscape: Boolean get() = IntentDumper.isPhoneLandscape(this)
