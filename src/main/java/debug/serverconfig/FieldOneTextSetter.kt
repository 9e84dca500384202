/*
 * Observer for configStatus that writes each string into txtConfigStatus through the fragment's
 * binding.
 */
package debug.serverconfig

class FieldOneTextSetter(
        private val fragment: DebugServerConfigFragment) : (String) -> Unit {

    override fun invoke(status: String) {
        fragment.binding!!.txtConfigStatus.text = status
    }
}
