// Stand-in for the Kirisun handset's LED control, a vendor device interface that no served package
// offers: it tells whether the app runs on a Kirisun handset and keeps the LED state it is given.
package kirisun

import android.os.Build

object KirisunDevice {
    val enabled: Boolean
        get() = Build.MANUFACTURER.equals("Kirisun", ignoreCase = true)

    val ledHost: MissedCallStateHost = object : MissedCallStateHost {
        override var currentState: MissedCallState = MissedCallState.DefaultState
            private set

        override fun transition(state: MissedCallState) {
            currentState = state
        }
    }
}
