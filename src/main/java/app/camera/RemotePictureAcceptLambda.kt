package app.camera

import com.norvivex.flex.features.remote_picture.RemotePictureIncomingAcceptDialog

/** Hands the picture request's answer (and the check box state) from the accept dialog to the feature's manager. */
class RemotePictureAcceptLambda(
    private val dialog: RemotePictureIncomingAcceptDialog,
    private val checked: Boolean
) : (RemotePictureFeature) -> Unit {
    /** The user id and answer are read from the dialog when this runs. */
    override fun invoke(feature: RemotePictureFeature) {
        feature.manager?.onPictureResult(dialog.userId, checked, dialog.answer)
    }
}
