/*
 * Given a RemotePictureFeature, shows the incoming accept dialog and reports the accept result to
 * the feature's manager, but only when that manager exists.
 */
package app.reply

import com.norvivex.flex.features.remote_picture.RemotePictureIncomingAcceptDialog
import com.norvivex.flex.service.api.NorvivexApiReceiver
import functions.Consumer
import navigation.Navigator
import app.connection2.AppProvider
import app.camera.RemotePictureFeature

class RemotePictureAcceptHandler(
    private val requestId: Int, private val isAccepted: Boolean,
    private val isAudioOnly: Boolean
) : Consumer<Any?> {
    override fun accept(o: Any?) {
        val feature = o as RemotePictureFeature
        val extrasWriter = NorvivexApiReceiver.extrasWriter
        val manager = feature.manager
        // Without a manager nothing happens: no dialog is shown and no result is reported.
        if (manager != null) {
            // The navigator comes from the global registry rather than from the feature, so a null
            // registry throws here.
            val registry = AppProvider.registry!!
            registry.get(Navigator::class.java)
                .show(RemotePictureIncomingAcceptDialog::class.java)
            // The manager gets 1 when accepted and 2 otherwise.
            manager.onPictureResult(
                requestId,
                isAudioOnly,
                if (isAccepted) 1 else 2
            )
        }
    }
}
