/*
 * Supplies the constant text that ReconnectAction logs before it relaunches video.
 */
package ptv.call.session

object UnbindLaunchLog : () -> String {
    override fun invoke(): String = "unbindView launchVideo"
}
