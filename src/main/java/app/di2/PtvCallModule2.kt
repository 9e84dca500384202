package app.di2

import androidx.navigation.DefinitionChain
import app.call6.NotificationMessages
import definition.BeanDefinition
import app.di.Definitions
import app.module.Module
import org.koin.core.qualifier.StringQualifier
import kotlin.reflect.KClass

object PtvCallModule2 : (Module) -> Unit {
    override fun invoke(module: Module) {
        // This qualifier is built directly rather than returned by DefinitionChain.b, so the first definition
        // needs no earlier registration.
        val notificationMessagesQualifier = StringQualifier("PtvCallNotificationMessages")
        val secondaryTypes = emptyList<KClass<*>>()
        val scope = module.store
        // DefinitionChain.b registers the definition and returns the qualifier used by the next one
        val mcNotificationMessagesQualifier = DefinitionChain.b(module.pending, BeanDefinition(scope, NotificationMessages::class, notificationMessagesQualifier, PtvNotificationMessagesFactory, 1, secondaryTypes, module.createConfig(false)), "DorreTixNotificationMessages")
        // This second NotificationMessages binding differs from the first only by the qualifier
        // returned above, so the two must keep distinct qualifiers.
        Definitions.addDefinition(module.pending, BeanDefinition(scope, NotificationMessages::class, mcNotificationMessagesQualifier, NoArgServiceFactory, 1, secondaryTypes, module.createConfig(false)))
    }
}
