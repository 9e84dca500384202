/*
 * Forwards each uploading flag to the live data through postValue, so it can be called off the
 * main thread.
 */
package chat

import androidx.lifecycle.MutableLiveData

class PostValueReference(private val liveData: MutableLiveData<Boolean>) : (Boolean) -> Unit {
    override fun invoke(uploading: Boolean) {
        liveData.postValue(uploading)
    }
}
