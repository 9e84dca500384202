package app.storage

/**
 * The image file controller the app creates; callers that need its context name it so.
 */
internal typealias ImageFileControllerImpl = FileStorage
