package app.runtime

import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import valviro.checks.PanicCallTest
import java.util.concurrent.Callable

/**
 * Variant 0 initializes a ResourceLoader; any other variant builds the SMS sent and delivered
 * PendingIntents for a PanicCallTest.
 */
class IntentFactoryCallable(val target: Any?, val variant: Int) : Callable<Any> {
    override fun call(): Any {
        when (variant) {
            0 -> {
                val loader = target as ResourceLoader
                // INITIALIZED is returned only if initialize returns; an exception reaches the
                // caller.
                loader.initializer.initialize(loader.source)
                return LoaderState.INITIALIZED
            }
            else -> {
                val test = target as PanicCallTest
                val context = test.context
                val intent = Intent("SMS_SENT")
                val sdkInt = Build.VERSION.SDK_INT
                val sent = PendingIntent.getBroadcast(context, 13, intent,
                        if (sdkInt > Build.VERSION_CODES.R) PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_ONE_SHOT)
                // Shares request code 13 with the sent intent; the different actions keep the two
                // PendingIntents distinct.
                val delivered = PendingIntent.getBroadcast(test.context, 13, Intent("SMS_DELIVERED"),
                        if (sdkInt > Build.VERSION_CODES.R) PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_ONE_SHOT)
                // First is the sent intent, second the delivered one.
                return Pair(sent, delivered)
            }
        }
    }
}
