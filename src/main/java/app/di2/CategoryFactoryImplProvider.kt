/*
 * Builds a CategoryFactoryImpl from five dependencies that scope.c returns by class, plus the
 * resources held in AppProvider.resources2; params is not read.
 */
package app.di2

import app.contacts.ContactStore
import app.feature.status.CategoryFactoryImpl
import app.feature.status.LwpSubCategoryFactory
import app.features2.FeatureManager
import app.settings.AppPreferences
import app.speech.SpeechController
import app.connection2.AppProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CategoryFactoryImplProvider : Function2<Scope, ParametersHolder, CategoryFactoryImpl> {
  override fun invoke(scope: Scope, params: ParametersHolder): CategoryFactoryImpl {
    val subCategoryFactory = scope.c(LwpSubCategoryFactory::class, null, null)
    val featureManager = scope.c(FeatureManager::class, null, null)
    val contactStore = scope.c(ContactStore::class, null, null)
    val appPreferences = scope.c(AppPreferences::class, null, null)
    val speechController = scope.c(SpeechController::class, null, null)
    // Resources come from the static AppProvider property rather than from scope, so they are read
    // afresh on each invocation and no scope definition can replace them.
    val resources = AppProvider.resources2
    return CategoryFactoryImpl(subCategoryFactory, featureManager, contactStore, appPreferences, speechController, resources,)
  }
}
