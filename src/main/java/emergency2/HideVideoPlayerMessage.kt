/*
 * Supplies the log text for hiding the video player as a function object.
 */
package emergency2

object HideVideoPlayerMessage : () -> Any {

    override fun invoke(): Any = "hideVideoPlayer"
}
