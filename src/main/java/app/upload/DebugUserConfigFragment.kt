/*
 * Lets a debug user pick a user and send one config field for that user through
 * UserConfigViewModel. The view binding exists only between onCreateView and onDestroyView.
 * onViewCreated fills the user spinner, sets up the field inputs and buttons, and shows the view
 * model's status and log LiveData. Picking a user in the spinner sets viewModel.config through
 * UserSpinnerListener, and the upload button passes the raw text of both inputs to
 * uploadConfigFields.
 */
package app.upload

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.lifecycle.Observer
import app.contacts.currentUser
import app.contacts.otherUsers
import app.feature.ItemArgs
import app.startup2.BaseSessionFragment
import com.norvivex.flex.legacy.databinding.FragmentDebugUserConfigBinding
import debug.serverconfig.DebugServerConfigFragment
import org.koin.android.viewmodel.ext.android.viewModel

class DebugUserConfigFragment : BaseSessionFragment(), ItemArgs {
    var binding: FragmentDebugUserConfigBinding? = null
    val viewModel by viewModel<UserConfigViewModel>()

    override fun getBundle() = requireArguments()

    fun isHideable() = false

    override fun isRetained() = false

    override fun getName(): String {
        // Reports the class name of this class.
        return DebugUserConfigFragment::class.java.name
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is not attached to the container here, because the fragment framework
        // attaches the returned root view itself.
        binding = FragmentDebugUserConfigBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Dropping the binding frees the destroyed view hierarchy; every binding!! below assumes
        // the view is still alive.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(requireContext()) {
            // The current user always comes first, at position 0, followed by the other users, so
            // the spinner starts on the current user.
            val users = ArrayList<Any>().apply {
                with(viewModel.userManager) {
                    add(currentUser())
                    addAll(otherUsers())
                }
            }
            val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, users)

            binding!!.userSpinner.adapter = adapter
            binding!!.userSpinner.onItemSelectedListener = UserSpinnerListener(this@DebugUserConfigFragment)

            val fieldNames = viewModel.fieldValues

            // One adapter built from viewModel.fieldValues feeds both the name and value inputs; a
            // threshold of 1 shows suggestions after the first typed character.
            val fieldnameadapter = ArrayAdapter(this, android.R.layout.select_dialog_item, fieldNames)
            binding!!.fieldNameInput.threshold = 1
            binding!!.fieldValueInput.threshold = 1
            binding!!.fieldNameInput.setAdapter(fieldnameadapter)
            binding!!.fieldValueInput.setAdapter(fieldnameadapter)

            binding!!.uploadButton.setOnClickListener {
                viewModel.uploadConfigFields(
                    binding!!.fieldNameInput.text.toString(),
                    binding!!.fieldValueInput.text.toString()
                )
            }

            binding!!.clearButton.setOnClickListener {
                binding!!.fieldNameInput.text.clear()
                binding!!.fieldValueInput.text.clear()
            }
            // Both observers are tied to viewLifecycleOwner, so they stop before onDestroyView
            // clears the binding.
            viewModel.statusLiveData.observe(viewLifecycleOwner, Observer {
                binding!!.statusText.text = it
            })
            viewModel.logLiveData.observe(viewLifecycleOwner, Observer {
                binding!!.logText.text = it
            })
        }
    }
}
