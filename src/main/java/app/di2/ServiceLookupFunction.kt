/*
 * Takes no arguments and returns what ComponentLocator.locate gives for VideoCallView, unlike the
 * scope-based factories.
 */
package app.di2

import locator.ComponentLocator
import app.videocall.VideoCallView

object ServiceLookupFunction : () -> Any {
    override fun invoke(): Any =
        ComponentLocator.locate(VideoCallView::class.java)
}
