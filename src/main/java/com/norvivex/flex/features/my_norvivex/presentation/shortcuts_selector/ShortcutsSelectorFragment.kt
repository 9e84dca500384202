/*
 * Shows a dialog that lists shortcuts in a vertical grid, filled from the view model's
 * shortcutsMediator, with taps sent to viewModel.onShortcutClick. The binding exists only between
 * onCreateView and onDestroyView, and every binding!! call assumes that window. Key handling is
 * tied to the resumed state: onResume makes the root focusable and attaches
 * SelectorBackKeyListener, and onPause removes it. The close button uses
 * SelectorNavigationClickListener.
 */
package com.norvivex.flex.features.my_norvivex.presentation.shortcuts_selector

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.ptt5.BaseDialogFragment
import app.shortcuts.adapter.ShortcutsAdapter
import app.shortcuts2.SelectorBackKeyListener
import app.shortcuts2.SelectorNavigationClickListener
import app.shortcuts2.ShortcutsSelectorViewModel
import app.util.setSelectableBackground
import com.norvivex.flex.legacy.databinding.FragmentShortcutsSelectorBinding
import org.koin.android.viewmodel.ext.android.viewModel

class ShortcutsSelectorFragment : BaseDialogFragment() {
    //****** UI

    private var binding: FragmentShortcutsSelectorBinding? = null

    //****** Dependencies

    private val viewModel by viewModel<ShortcutsSelectorViewModel>()

    /**
     * Built on first use in onViewCreated and held by the fragment, so the same adapter is
     * attached again if the view is recreated.
     */
    private val adapter by lazy {
        ShortcutsAdapter(
                clickHandler = viewModel::onShortcutClick
        )
    }

    //****** Methods

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = FragmentShortcutsSelectorBinding.inflate(inflater, container, false)

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Releases the destroyed view hierarchy; any binding!! after this point throws.
        binding = null
    }

    override fun onPause() {
        // Runs before onDestroyView, so the binding is still set when the listener is detached.
        binding!!.root.setOnKeyListener(null)

        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        val root = binding!!.root

        // let the root view take focus so its key listener receives key events
        root.run {
            isFocusableInTouchMode = true
            requestFocus()
            overScrollMode = View.OVER_SCROLL_NEVER

            setOnKeyListener(SelectorBackKeyListener)
        }
    }

    override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?
    ) {
        (binding!!.recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false

        // The grid has 5 columns in landscape and 3 in every other orientation.
        val spanCount = if(resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) 5 else 3

        val layoutManager = GridLayoutManager(
                context,
                spanCount,
                GridLayoutManager.VERTICAL,
                false
        )

        binding!!.recyclerView.layoutManager = layoutManager

        binding!!.selectItemClose.setOnClickListener(SelectorNavigationClickListener)
        binding!!.selectItemClose.setSelectableBackground()

        binding!!.recyclerView.adapter = adapter

        // Tied to viewLifecycleOwner so updates stop when the view is destroyed and never reach a
        // cleared binding.
        viewModel.shortcutsMediator
                .observe(viewLifecycleOwner) { shortcuts ->
                    adapter.update(shortcuts)
                }
    }
}
