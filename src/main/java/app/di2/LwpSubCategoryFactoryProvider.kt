/*
 * Builds an LwpSubCategoryFactory from four dependencies requested by class through scope.c plus
 * the resources in AppProvider.resources2; params is unused. CategoryFactoryImplProvider requests
 * this same type from scope for its own constructor.
 */
package app.di2

import app.contacts.ContactStore
import app.feature.status.LwpSubCategoryFactory
import app.features2.FeatureManager
import app.emergency9.EmergencyApi
import app.connection2.AppProvider
import app.connection2.ServiceLocator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LwpSubCategoryFactoryProvider : Function2<Scope, ParametersHolder, LwpSubCategoryFactory> {
  override fun invoke(scope: Scope, params: ParametersHolder): LwpSubCategoryFactory {
    val featureManager = scope.c(FeatureManager::class, null, null)
    val contactStore = scope.c(ContactStore::class, null, null)
    val emergencyApi = scope.c(EmergencyApi::class, null, null)
    val serviceLocator = scope.c(ServiceLocator::class, null, null)
    // Resources are read from the static AppProvider property on each call rather than from scope.
    val resources = AppProvider.resources2
    return LwpSubCategoryFactory(featureManager, contactStore, emergencyApi, serviceLocator, resources)
  }
}
