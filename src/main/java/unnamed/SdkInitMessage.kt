/*
 * Lazily evaluated init log line reporting the Android API level and flavor.
 */
package unnamed

import android.os.Build

object SdkInitMessage : Function0<String> {
	override fun invoke() = "init sdk=${Build.VERSION.SDK_INT} flavor=acme"
}
