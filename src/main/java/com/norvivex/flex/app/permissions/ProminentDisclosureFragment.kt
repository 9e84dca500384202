/*
 * Shows the prominent-disclosure text and its two buttons inside ProminentDisclosureActivity. Its
 * LocationViewModel is resolved from the host activity, so it sees the same activeFeatures that
 * the activity refreshes. Each emission rebuilds the description from the app name and the feature
 * names. The binding exists only between onCreateView and onDestroyView.
 */
package com.norvivex.flex.app.permissions

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.norvivex.flex.ctech.R
import com.norvivex.flex.legacy.databinding.ProminentDisclosureFragmentBinding
import location.LocationViewModel
import location.PrimaryClickListener
import location.SecondaryClickListener
import org.koin.android.viewmodel.ViewModelOwner
import org.koin.android.viewmodel.ext.android.viewModel

class ProminentDisclosureFragment : Fragment() {

  /**
   * Nulled in onDestroyView so the fragment holds no views past their lifecycle.
   */
  var binding: ProminentDisclosureFragmentBinding? = null
  /**
   * Resolved from the owner given by requireActivity() rather than from this fragment.
   */
  val viewModel: LocationViewModel by viewModel(owner = { ViewModelOwner.from(requireActivity()) })

  companion object {
    val TAG: String = ProminentDisclosureFragment::class.java.simpleName
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setHasOptionsMenu(true)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View = ProminentDisclosureFragmentBinding.inflate(inflater, container, false)
    .also { binding = it }
    .root

  override fun onDestroyView() {
    super.onDestroyView()
    binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    binding!!.let { vb ->
      vb.buttonPrimary.setOnClickListener(PrimaryClickListener(this, 0))
      vb.buttonSecondary.setOnClickListener(SecondaryClickListener(this))

      // Bound to viewLifecycleOwner, so the updates stop before onDestroyView clears binding,
      // which keeps binding!! below valid.
      viewModel.activeFeatures.observe(viewLifecycleOwner) { features ->
        check(!features.isEmpty()) { "Location Feature is not defined" }
        // Features are string resource ids; e.g. ids for "Maps" and "Tracking" become ["Maps",
        // "Tracking"].
        val featureNames = features.map { getString(it) }.toList()
        // The format string receives the app name, then the names joined with ", ", e.g. "Maps,
        // Tracking"; R and later pick the foreground wording.
        val disclosureDescription = this.getString(
          if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
          R.string.foreground_location_prominent_disclosure_summary
        } else {
          R.string.background_location_prominent_disclosure_summary
        }, requireContext().getString(R.string.app_name), featureNames.joinToString())
        binding!!.textDescription.setText(disclosureDescription)
      }
    }
  }

}
