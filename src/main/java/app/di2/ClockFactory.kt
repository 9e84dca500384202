package app.di2

import app.net.NetworkUtils
import yr.b_2
import vr.a_2

object ClockFactory : Function2<b_2, a_2, NetworkUtils> {
    override fun invoke(scope: b_2, params: a_2): NetworkUtils {
        // NetworkUtils takes no dependencies, so scope and params are both unused.
        return NetworkUtils()
    }
}
