/*
 * Lazily creates one shared ModelKeyHandler using double-checked locking on the @Volatile field.
 * The features passed on the first call are the ones kept. Later calls, including create, return
 * that instance and ignore their argument.
 */
package sidekey.hytera

import app.call.CallControls

class ModelKeyHandlerHolder {

    companion object {
        @Volatile
        private var instance: ModelKeyHandler? = null

        @JvmStatic
        fun getInstance(features: CallControls): ModelKeyHandler {
            return instance ?: synchronized(this) {
                instance ?: ModelKeyHandler(features).also { instance = it }
            }
        }

        @JvmStatic
        fun create(features: CallControls): ModelKeyHandler = getInstance(features)
    }

}
