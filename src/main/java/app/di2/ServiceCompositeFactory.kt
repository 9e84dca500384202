package app.di2

import callrequest.CallRequestRepository
import callrequest2.CallRequestManager

/**
 * CallRequestRepository is created anew on every call, around a single scope.c() value.
 */
object ServiceCompositeFactory : (yr.b_2, vr.a_2) -> Any {
    override fun invoke(scope: yr.b_2, params: vr.a_2): Any =
        CallRequestManager(
            scope.c(),
            CallRequestRepository(scope.c()),
            scope.c(),
            scope.c(),
            scope.c(),
            scope.c()
        )
}
