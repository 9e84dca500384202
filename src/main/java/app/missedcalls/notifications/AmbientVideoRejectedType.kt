/*
 * Fixed AMBIENT_VIDEO_REJECTED rejection value, which can be passed to
 * JournalFilterService.registerRejectAmbient.
 */
package app.missedcalls.notifications

internal class AmbientVideoRejectedType : AmbientRejection("AMBIENT_VIDEO_REJECTED")
