/*
 * Lazy log text for a canceled active call, reading previousChannelId only when the logger invokes
 * it.
 */
package app.call6

@Suppress("EXPERIMENTAL_FEATURE_WARNING")
internal class ActiveCallCanceledLogMessage(
    private val state: CallInteractor
) : () -> String {
    override fun invoke(): String {
        return "LISTENER onActiveCallCanceled" +
            " prevChId=" + state.previousChannelId
    }
}
