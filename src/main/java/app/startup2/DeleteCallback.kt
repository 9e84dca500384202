/*
 * Runs one of two unrelated jobs chosen by kind: focusing a credentials input field, or copying
 * SentryOptions values to each registered options observer.
 */
package app.startup2

import com.norvivex.flex.app.main.view.CredentialsInputFragment
import io.sentry.SentryOptions

class DeleteCallback(private val kind: Int, private val target: Any) :
    Runnable {
    override fun run() {
        when (kind) {
            // kind 0 requires target to be a CredentialsInputFragment, otherwise the cast throws;
            // a null binding or input field skips the focus request.
            0 -> {
                val fragment = target as CredentialsInputFragment
                fragment.binding?.inputField?.requestFocus()
            }

            else -> {
                val options = target as SentryOptions
                val optionsObservers = options.optionsObservers
                for (observer in optionsObservers) {
                    observer.setRelease(options.release)
                    observer.setProguardUuid(options.proguardUuid)
                    observer.setSdkVersion(options.sdkVersion)
                    observer.setDist(options.dist)
                    observer.setEnvironment(options.environment)
                    observer.setTags(options.tags)
                }
            }
        }
    }
}
