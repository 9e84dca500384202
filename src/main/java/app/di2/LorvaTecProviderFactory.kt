package app.di2

import lorvatec.LorvaTecProvider

object LorvaTecProviderFactory : (yr.b_2, vr.a_2) -> Any {
    /**
     * The two scope.c() values are typed by the LorvaTecProvider constructor, and params is
     * ignored.
     */
    override fun invoke(scope: yr.b_2, params: vr.a_2): Any =
        LorvaTecProvider(scope.c(), scope.c())
}
