package app.bridevel

import reactive.functions.Action

/**
 * Stops recording and the call sound when the call state subscription is disposed.
 */
class ResetCallOnDispose(private val owner: CallManager2) : Action {

    /**
     * Same cleanup as the ACTIVE and ENDED branches in CallManager2.
     */
    override fun run() {
        owner.callOverlay?.setRecording(false)
        owner.callOverlay?.stopSound(14)
    }
}
