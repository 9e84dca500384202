package util

/** Device model checks (Build.MODEL) in the static form the settings screen calls (see app.util). */
object DeviceModels {
    fun isModel(model: String): Boolean = app.util.isModel(model)

    fun matchesAny(models: Array<out String>): Boolean = app.util.matchesAnyModel(*models)
}
