/*
 * Screen callbacks invoked by the call actions: readiness, a member's change with its flag, and
 * closing the screen.
 */
package videocall

interface VideoCallView {
    fun onCallReady()
    fun onUserJoined(roomId: Int, userName: String, isVideo: Boolean)
    fun onUserLeft(roomId: Int, userName: String, isVideo: Boolean)
    fun finish()
}
