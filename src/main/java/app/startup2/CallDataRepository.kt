package app.startup2

/** Log text of BaseFlexActivity.onCreate on the models that get the extra system UI flag. */
internal object CallDataRepository {
    val logMessage: () -> String = { "onCreate: system UI flag set for this model" }
}
