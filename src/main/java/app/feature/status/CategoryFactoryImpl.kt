/*
 * Maps each category enum value to a category factory, building each factory lazily from the
 * dependencies passed to the constructor. Several factories get the same dependency instances, so
 * they share one feature manager and one contact store. A factory is built the first time its
 * category is requested, and that same instance is returned on every later request.
 */
package app.feature.status

import android.content.res.Resources
import app.contacts.ContactStore
import app.features2.FeatureManager
import app.settings.AppPreferences
import app.speech.SpeechController

/**
 * Implements CategoryFactoryProvider, not CategoryFactory: it hands out factories and builds no
 * nodes itself.
 */
internal class CategoryFactoryImpl(
    private val lwpSubCategoryFactory: LwpSubCategoryFactory,
    private val featureManager: FeatureManager,
    private val userManager: ContactStore,
    private val settings: AppPreferences,
    private val ttsManager: SpeechController,
    private val resources: Resources
) : CategoryFactoryProvider {

    /**
     * Only this factory receives lwpSubCategoryFactory. With the default lazy mode, the instance
     * is created once, under synchronization, on first access.
     */
    private val generalLicensedCategory by lazy {
        LicensedCategoryFactory(
            featureManager = featureManager,
            userManager = userManager,
            lwpSubCategoryFactory = lwpSubCategoryFactory
        )
    }

    /**
     * resources is passed through unchanged.
     */
    private val emergencyCategory by lazy {
        EmergencyCategoryFactory(
            userManager = userManager,
            resources = resources
        )
    }

    private val channelsCategory by lazy {
        ChannelsCategoryFactory(
            featureManager = featureManager
        )
    }

    private val mapCategory by lazy {
        MapStatusCategoryFactory(
            featureManager = featureManager,
            userManager = userManager,
            settings = settings,
            resources = resources
        )
    }

    private val remoteControlCategory by lazy {
        RemoteControlCategoryFactory(
            featureManager = featureManager,
            userManager = userManager
        )
    }

    private val miscellaneousCategory by lazy {
        MiscellaneousCategoryFactory(
            featureManager = featureManager,
            userManager = userManager,
            ttsManager = ttsManager,
            resources = resources
        )
    }

    override fun createCategory(
        category: CategoryFactoryProvider.Category
    ): CategoryFactory {
        // The when is an exhaustive expression over the enum. Adding a Category constant therefore
        // breaks compilation until a branch for it is added here.
        return when (category) {
            CategoryFactoryProvider.Category.LICENSED -> generalLicensedCategory
            CategoryFactoryProvider.Category.EMERGENCY -> emergencyCategory
            CategoryFactoryProvider.Category.CHANNELS -> channelsCategory
            CategoryFactoryProvider.Category.MAP -> mapCategory
            CategoryFactoryProvider.Category.REMOTE_CONTROL -> remoteControlCategory
            CategoryFactoryProvider.Category.MISCELLANEOUS -> miscellaneousCategory
        }
    }
}
