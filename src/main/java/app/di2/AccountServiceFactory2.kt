package app.di2

import emergencydata.EmergencyRepository

/**
 * Creates an `EmergencyRepository` backed by the `EmergencyApi` resolved in the given scope.
 */
object AccountServiceFactory2 : (yr.b_2, vr.a_2) -> Any {
    /**
     * Each call creates a new EmergencyRepository, and params is not read.
     */
    override fun invoke(scope: yr.b_2, params: vr.a_2): Any =
        EmergencyRepository(scope.c())
}
