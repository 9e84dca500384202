/*
 * Builds a log message on demand that includes the nullable clear flag, which prints as null when
 * absent.
 */
package chat

class ClearMessageLogLambda(private val clearFlag: Boolean?) : () -> Any {
    override fun invoke(): Any {
        return "onViewCreated clearMessage $clearFlag"
    }
}
