package app.camera

/** Asks a user's device for a picture (a remote picture request). */
interface RemotePictureManager {
    fun requestRemotePicture(userId: Int, request: Boolean)
}
