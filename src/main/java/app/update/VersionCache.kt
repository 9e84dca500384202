package app.update

/**
 * Checks the version names the server sends: a name must start with a number ("2.14.1",
 * "2.14.1-rc"). The last good name is kept for [last].
 */
class VersionCache {
    var last: String? = null
        private set

    fun resolve(version: String?): String {
        val name = version?.trim().orEmpty()
        require(VERSION.matches(name)) { "Invalid version: $version" }
        last = name
        return name
    }

    private companion object {
        val VERSION = Regex("\\d+(\\.\\d+)*([-+ ].*)?")
    }
}
