package app.features2

import app.feature.MenuHost
import app.model.User2

/**
 * The features the app knows, in registration order, each with the condition that lets it run.
 */
open class FeatureContainerMap : LinkedHashMap<Class<out MenuHost>, FeatureCondition?>() {

    /** The rules that start and stop this map's features for the user; none by default. */
    open fun conditions(manager: FeatureManager, user: User2?): Runnable? = null
}
