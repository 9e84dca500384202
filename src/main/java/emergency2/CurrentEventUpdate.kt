/*
 * Applies the selected emergency event to the incoming emergency dialog's views. It logs the event
 * and marks it selected in the events list. It then shows or hides the location card and switches
 * between the video player and the audio background based on the media type. Last, it picks the
 * background colour and call caption from the event type. Every view is reached through the
 * dialog's binding, so this must run while that binding exists.
 */
package emergency2

import app.log.AppLogger
import app.contacts.getCurrentUser
import app.model.videoEnableQuality
import app.util.makeGone
import app.util.makeVisible
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType
import com.norvivex.flex.ctech.R
import com.norvivex.flex.features.emergency.view.IncomingEmergencyDialog
import java.util.Locale

class CurrentEventUpdate(
    private val instance: IncomingEmergencyDialog,
) : (IncomingEmergencyData) -> Unit {

    override fun invoke(currentEvent: IncomingEmergencyData) {
        AppLogger.warning(UpdateCurrentEventMessage(currentEvent))

        val binding = instance.getBinding()
        binding.eventsList.setSelected(currentEvent)

        val location = currentEvent.location
        if (location != null) {
            // Locale.ENGLISH keeps a dot as the decimal separator whatever the device locale is,
            // while the resource string decides where latitude and longitude go.
            binding.tvLocation.text = String.format(
                Locale.ENGLISH,
                instance.getString(R.string.emergency_latlong_vertical),
                location.lat,
                location.lon,
            )

            binding.cvIncomingEmergencyLocation.makeVisible()
        } else {
            binding.cvIncomingEmergencyLocation.makeGone()
        }

        // Type 1 shows the video player for the event's session and type 0 shows the audio
        // background; any other value leaves both views as they were.
        when (currentEvent.type) {
            1 -> {  // video
                val sessionId = currentEvent.sessionId
                AppLogger.warning(ShowVideoPlayerMessage(sessionId))
                binding.viewIncomingEmergencyAudioBackground.makeGone()
                binding.viewIncomingEmergencyVideoPlayer.updateSessionId(sessionId)
                binding.viewIncomingEmergencyVideoPlayer.makeVisible()

                // The debug hint container follows the current user's video quality setting and is
                // shown only when its showHint flag is set.
                val userConfig = instance.viewModel.userManager.getCurrentUser()
                val videoQuality = userConfig.videoEnableQuality
                if (videoQuality.showHint) {
                    binding.llDebugHintContainer.makeVisible()
                } else {
                    binding.llDebugHintContainer.makeGone()
                }
            }

            0 -> {
                AppLogger.warning(HideVideoPlayerMessage)
                binding.llDebugHintContainer.makeGone()
                binding.viewIncomingEmergencyVideoPlayer.makeGone()
                binding.viewIncomingEmergencyAudioBackground.makeVisible()
            }
        }

        // YA events get the yellow background and their own caption below, and every other event
        // type gets the default ones; the colour is set even while the video player is showing.
        val callBackground = when (currentEvent.eventType) {
            EmergencyEventType.YA -> {
                instance.requireContext().getColor(R.color.emergency_incoming_yellow)
            }

            else -> {
                instance.requireContext().getColor(
                    R.color.emergency_incoming_background
                )
            }
        }

        binding.viewIncomingEmergencyAudioBackground.setBackgroundColor(
            callBackground
        )

        binding.tvCall.text = when (currentEvent.eventType) {
            EmergencyEventType.YA -> {
                instance.requireContext().getString(R.string.emergency_ya_call_incoming)
            }

            else -> {
                instance.requireContext().getString(R.string.emergency_call_incoming)
            }
        }
    }
}
