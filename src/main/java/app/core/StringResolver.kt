package app.core

internal interface StringResolver {
    /**
     * Resolves resId and fills its placeholders from formatArgs in order.
     */
    fun formatString(resId: Int, vararg formatArgs: Any?): String
}
