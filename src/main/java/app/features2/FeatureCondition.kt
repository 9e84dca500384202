/*
 * Describes when a feature should be on: an SDK range, plus lists of server and user conditions,
 * combined either all-must-match or any-may-match, and a flag for local mode. Each Condition
 * checks itself against a lookup function that maps a key to a string or null. Callers supply that
 * lookup. The String-based constructors wrap every key in a ConfigCondition. equals and hashCode
 * compare the arrays by content, so two instances built from the same keys are equal.
 */
package app.features2

/**
 * A maxSdk of 0 is read by the filter as "no upper bound"; minSdk 0 admits every SDK level.
 */
class FeatureCondition(
    var minSdk: Int = 0,
    var maxSdk: Int = 0,
    var serverValues: Array<Condition> = emptyArray(),
    var userValues: Array<Condition> = emptyArray(),
    var meetAllConditions: Boolean = false,
    var useLocalMode: Boolean = false
) {

    /**
     * The last argument, whatever its name, becomes useLocalMode.
     */
    constructor(minSdk: Int, maxSdk: Int, serverValues: Array<String>,
                userValues: Array<String>, meetAllConditions: Boolean = false,
                defaultVisible: Boolean = false) : this(
        minSdk, maxSdk, serverValues.map { ConfigCondition(it) }.toTypedArray(),
        userValues.map { ConfigCondition(it) }.toTypedArray(),
        meetAllConditions, defaultVisible
    )

    /**
     * Only user keys, any-match, no SDK bounds and no server conditions.
     */
    constructor(vararg userValues: String) : this(
        0, 0, emptyArray(),
        userValues.map { ConfigCondition(it) }.toTypedArray(), false, false
    )

    override fun toString(): String {
        return "FeatureCondition(minSdk=$minSdk, maxSdk=$maxSdk, serverValues=${serverValues.contentToString()}," +
                " userValues=${userValues.contentToString()}, meetAllConditions=$meetAllConditions," +
                " useLocalMode=$useLocalMode)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FeatureCondition) return false
        if (minSdk != other.minSdk) return false
        if (maxSdk != other.maxSdk) return false
        if (!serverValues.contentEquals(other.serverValues)) return false
        if (!userValues.contentEquals(other.userValues)) return false
        if (meetAllConditions != other.meetAllConditions) return false
        if (useLocalMode != other.useLocalMode) return false
        return true
    }

    override fun hashCode(): Int {
        var result = minSdk
        result = 31 * result + maxSdk
        result = 31 * result + serverValues.contentHashCode()
        result = 31 * result + userValues.contentHashCode()
        result = 31 * result + (if (meetAllConditions) 1 else 0)
        result = 31 * result + (if (useLocalMode) 1 else 0)
        return result
    }

    /**
     * Matches when the parsed lookup result is in availableValues; a missing key or failed parse
     * gives null, which matches only if the list holds null.
     */
    class TypedCondition<T>(
        private val key: String,
        private val availableValues: List<T>,
        private val parser: (String?) -> T?
    ) : Condition {

        override fun matches(provider: (String) -> String?): Boolean {
            return availableValues.contains(parser(provider(key)))
        }

        override fun toString(): String {
            return "$key in [$availableValues]"
        }
    }

    /**
     * Satisfied only when the looked-up value is exactly "1"; null, "0" or "true" all fail.
     */
    class ConfigCondition(private val config: String) : Condition {
        override fun matches(provider: (String) -> String?): Boolean {
            return provider(config) == "1"
        }

        override fun toString(): String {
            return config
        }
    }

    interface Condition {
        fun matches(provider: (String) -> String?): Boolean
    }
}
