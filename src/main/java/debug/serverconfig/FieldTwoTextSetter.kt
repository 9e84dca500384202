/*
 * Observer for uploadStatus that writes each string into txtUploadStatus through the fragment's
 * binding.
 */
package debug.serverconfig

class FieldTwoTextSetter(
        private val fragment: DebugServerConfigFragment) : (String) -> Unit {

    override fun invoke(status: String) {
        fragment.binding!!.txtUploadStatus.text = status
    }
}
