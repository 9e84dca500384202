/*
 * Reacts to one channel update by branching on the presenter's video node type for it. VN_PLAYER
 * marks the player state STARTED and opens the player screen. VN_CAPTURE marks capture STARTED,
 * opens the capture screen only if it is not already open, and starts the camera when a contact is
 * selected and capture is closed. VN_NO stops whichever of capture or player is STARTED, using the
 * same state subjects the other branches set on the presenter. Every update ends with a verbose
 * mode description.
 */
package app.videostreams.presenter

import android.content.Context
import android.content.res.Configuration
import app.contacts.ContactStore
import app.log.AppLogger
import app.model.Channel
import app.model.getVideoStreamsQuality
import app.streaming.VideoCapture
import com.norvivex.flex.features.video_streams.view.CaptureLogMessage
import com.norvivex.flex.features.video_streams.view.PlayerLogMessage
import com.norvivex.flex.features.video_streams.view.VideoStreamsCaptureFragment
import com.norvivex.flex.features.video_streams.view.VideoStreamsPlayerFragment
import app.connection2.AppProvider
import navigation.Navigator

internal class ChannelStateHandler(
	private val presenter: ChannelPresenter,
	private val context: Context,
) : (Channel) -> Unit {

	override fun invoke(channel: Channel) {
		when (presenter.videoNodeType(channel)) {
			VideoNodeType.VN_PLAYER -> {
				presenter.playerStateSubject.onNext(RecordState.STARTED)
				AppLogger.verbose(PlayerLogMessage)

				// Opened on every VN_PLAYER update, with no isOpen check as the capture branch
				// has.
				AppProvider.container!!.get(Navigator::class.java).open(VideoStreamsPlayerFragment::class.java)
			}

			VideoNodeType.VN_CAPTURE -> {
				presenter.captureStateSubject.onNext(RecordState.STARTED)
				AppLogger.verbose(CaptureLogMessage)

				val navigator = AppProvider.container!!.get(Navigator::class.java)
				if (!navigator.isOpen(VideoStreamsCaptureFragment::class.java)) {
					navigator.open(VideoStreamsCaptureFragment::class.java)
				}

				val videoCapture = AppProvider.container!!.get(VideoCapture::class.java)
				val user = AppProvider.container!!.get(ContactStore::class.java).getSelected()

				// With no selected contact the capture screen still opens, but the camera is not
				// started.
				if (user != null) {
					val quality = user.getVideoStreamsQuality()

					// Starts only from the Closed state, so a repeated VN_CAPTURE update does not
					// restart a capture already running.
					if (videoCapture.state === VideoCapture.CaptureState.Closed) {
						videoCapture.start(
							VideoCapture.VideoMode.VideoStreams,
							VideoCapture.VideoConfig(
								context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT,
								!quality.frontCameraDefault,
								isCameraVideo = true,
								numberOfCameras = 0,
							),
						)
					}
				}
			}

			VideoNodeType.VN_NO -> {
				// Stops only what is STARTED, so a VN_NO update while idle calls neither stop
				// method.
				if (presenter.captureStateSubject.getValue() === RecordState.STARTED) {
					presenter.stopCapture()
				}
				if (presenter.playerStateSubject.getValue() === RecordState.STARTED) {
					presenter.stopPlayer()
				}
			}
		}

		AppLogger.verbose(ChannelModeDescription(presenter, channel))
	}
}
