package featurecontainer

import app.model.User2

/** Reads a key of the logged user's config for FeatureCondition. */
class UserMatcher(private val user: User2) : (String) -> String? {
    override fun invoke(key: String): String? = user.getConfigValue(key)
}
