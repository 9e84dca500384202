/*
 * Callback taking whether a call is established: it always logs the flag and resumes the owner's
 * interactor only when it is true.
 */
package app.videodialog

import app.log.CrashLog

class CallEstablishedListener(private val owner: VideoCallPresenter) : Function1<Boolean, Unit> {
    override fun invoke(isCallEstablished: Boolean) {
        CrashLog.debug("g", "bindView isCallEstablished=$isCallEstablished")
        if (isCallEstablished) owner.interactor.resume()
    }
}
