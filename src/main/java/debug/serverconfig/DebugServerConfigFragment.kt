/*
 * Debug screen for reading and writing one server config entry at a time. Two text fields suggest
 * entries from the view model's fieldNames, two buttons start a read and a save, and two LiveData
 * status strings appear in text views. The click listeners and text setters reach back into this
 * fragment's binding and viewModel. Because of that, binding must be non-null whenever they run:
 * it is set in onCreateView and cleared in onDestroyView.
 */
package debug.serverconfig

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import app.clicks.RequestConfigClickListener
import app.feature.ItemArgs
import app.startup2.BaseSessionFragment
import com.norvivex.flex.legacy.databinding.FragmentDebugServerConfigBinding
import org.koin.android.viewmodel.ext.android.viewModel

class DebugServerConfigFragment : BaseSessionFragment(), ItemArgs {

    val viewModel: DebugServerConfigViewModel by viewModel()

    var binding: FragmentDebugServerConfigBinding? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View {
        binding = FragmentDebugServerConfigBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // From here until the next onCreateView, nothing may dereference binding with !!.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val adapter = ArrayAdapter(
                requireContext(),
                android.R.layout.select_dialog_item,
                viewModel.fieldNames)

        // With a threshold of 1, suggestions from the shared adapter appear after the first typed
        // character.
        binding!!.edtRequestFieldName.threshold = 1
        binding!!.edtConfigFieldName.threshold = 1

        binding!!.edtRequestFieldName.setAdapter(adapter)
        binding!!.edtConfigFieldName.setAdapter(adapter)

        binding!!.btnRequestConfig.setOnClickListener(RequestConfigClickListener(this, 1))
        binding!!.btnPostConfig.setOnClickListener(SaveConfigClickListener(this))

        // Tying observers to viewLifecycleOwner stops updates once the view is destroyed, so the
        // setters never write through a cleared binding.
        viewModel.configStatus.observe(viewLifecycleOwner, FieldOneTextSetter(this))
        viewModel.uploadStatus.observe(viewLifecycleOwner, FieldTwoTextSetter(this))
    }

    override fun isRetained(): Boolean = false

    fun isFullScreen(): Boolean = false

    /**
     * requireArguments throws if the fragment was created without arguments.
     */
    override fun getBundle(): Bundle = requireArguments()

    override fun getName(): String = DebugServerConfigFragment::class.java.name
}
