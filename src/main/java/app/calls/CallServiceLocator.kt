/*
 * Supplies an arguments object built for the VideoCallView class when invoked.
 */
package app.calls

import app.videocall.VideoCallView
import params.ArgumentsBuilder

object CallServiceLocator : () -> Any? {
    override fun invoke(): Any? {
        return ArgumentsBuilder.of(VideoCallView::class.java)
    }
}
