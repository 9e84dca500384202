package camera.capture

/** The "takePicture" log line under the name the photo button's click handler logs it by. */
typealias TakePictureLog = TakePictureTag
