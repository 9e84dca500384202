package actions

/** The debug user-config screen's completion actions. */
object ConfigActions {
    @JvmField val setFieldComplete = debugconfig.SetFieldCompleteAction
}
