package app.update

/** The app's version as shown to the user (VersionStringProvider reads it from the resources). */
interface VersionStringSource {
    fun getVersion(): String
}
