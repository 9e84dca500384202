package featurecontainer

import app.config.PreferenceStore

/** Reads a key of the server's config for FeatureCondition. */
class ConfigMatcher(private val store: PreferenceStore?) : (String) -> String? {
    override fun invoke(key: String): String? = store?.getConfig(key)
}
