/*
 * A debug screen where the user picks a file and uploads it. Button clicks go to click routers,
 * and the view model's LiveData drives two labels through small updater functions.
 */
package app.debug.fileserver

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Observer
import app.feature.ItemArgs
import app.startup2.ActionClickListener2
import app.startup2.BaseSessionFragment
import app.startup2.ClickRouter
import com.google.android.exoplayer2.drm.PickedFileCallback
import com.norvivex.flex.legacy.databinding.FragmentDebugFileServerBinding
import org.koin.android.viewmodel.ext.android.viewModel

class FileServerDebugFragment : BaseSessionFragment(), ItemArgs {

	val viewModel: FileServerViewModel by viewModel()

	/**
	 * Registered as a field initializer, so it happens during fragment construction, before the
	 * fragment is started, as Activity Result registration requires.
	 */
	val filePicker: ActivityResultLauncher<String> = registerForActivityResult(ActivityResultContracts.GetContent(), PickedFileCallback(this))
	/**
	 * Non-null only between onCreateView and onDestroyView. The label updaters dereference it with
	 * !!.
	 */
	var binding: FragmentDebugFileServerBinding? = null

	override fun getName(): String = FileServerDebugFragment::class.java.name
	override fun isRetained(): Boolean = false
	override fun getBundle(): Bundle? = arguments

	companion object {
		const val NO_FLAGS = 0x00
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		return FragmentDebugFileServerBinding.inflate(inflater, container, false)
			.also { binding = it }
			.root
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Cleared so the destroyed view hierarchy is not retained after the view goes away.
		binding = null
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		binding!!.selectFileButton.setOnClickListener(ClickRouter(this, 3))
		binding!!.uploadButton.setOnClickListener(ActionClickListener2(this, 2))

		viewModel.run {
			// Observing with viewLifecycleOwner detaches these observers when the view is
			// destroyed, so the updaters never see the null binding.
			fileNameLiveData.observe(viewLifecycleOwner, ObserverAdapter(TopLabelUpdater(this@FileServerDebugFragment)))
			statusLiveData.observe(viewLifecycleOwner, ObserverAdapter(BottomLabelUpdater(this@FileServerDebugFragment)))
		}
	}

	/**
	 * Adapts a plain Kotlin function to a LiveData Observer.
	 */
	class ObserverAdapter<T>(private val callback: (T) -> Unit) : Observer<T> {
		override fun onChanged(value: T) = callback(value)
	}
}
