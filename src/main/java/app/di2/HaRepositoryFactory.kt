package app.di2

import app.chat4.ObserveMessageUpdates

object HaRepositoryFactory : (yr.b_2, vr.a_2) -> Any {
    /**
     * Each of the three scope.c() values is typed by the ObserveMessageUpdates parameter it fills.
     */
    override fun invoke(scope: yr.b_2, params: vr.a_2): Any =
        ObserveMessageUpdates(scope.c(), scope.c(), scope.c())
}
