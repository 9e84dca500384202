package app.di2

import app.statusmessage.ShortcutHelperImpl

object PairedDispatcherFactory : (yr.b_2, vr.a_2) -> Any {
    /**
     * ShortcutHelperImpl receives two scope.c() values in constructor order, and params is unused.
     */
    override fun invoke(scope: yr.b_2, params: vr.a_2): Any =
        ShortcutHelperImpl(scope.c(), scope.c())
}
