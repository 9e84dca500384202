// A module-building helper of the minified Koin wiring.
package androidx.navigation

import app.di.Definitions
import definition.BeanDefinition
import org.koin.core.qualifier.StringQualifier

object DefinitionChain {
    /** Registers [definition] and returns the qualifier [nextName] for the definition that follows. */
    @JvmStatic
    fun b(pending: HashSet<BeanDefinition<*>>, definition: BeanDefinition<*>, nextName: String): StringQualifier {
        Definitions.addDefinition(pending, definition)
        return StringQualifier(nextName)
    }
}
