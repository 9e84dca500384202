package app.di2

import org.koin.android.ext.koin.b
import resources.ResourceManager

/**
 * ResourceManager wraps the resources of the value scope.b() returns, and params is ignored.
 */
object ResourcesProvider : (yr.b_2, vr.a_2) -> Any {
    override fun invoke(scope: yr.b_2, params: vr.a_2): Any =
        ResourceManager(scope.b().resources)
}
