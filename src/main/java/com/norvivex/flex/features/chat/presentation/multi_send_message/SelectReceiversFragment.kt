/*
 * Shows a searchable, sortable list of receivers from ReceiversViewModel in which the user can
 * pick several. In onCreate the fragment observes three view-model values: items fill the adapter,
 * emptyState picks the sort icon, and a false loading value closes the activity. onCreateView
 * builds the binding, and onViewCreated wires the toolbar, the search view, the sort button and
 * the list to it. Query edits go through an Rx chain into MultiSendMessageInput and are held in
 * disposables until onDestroyView. The adapter's selection callback shows or hides the first
 * toolbar action.
 */
package com.norvivex.flex.features.chat.presentation.multi_send_message

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.LinearLayoutManager
import app.callbacks.DelegatingMenuListener
import app.chat6.MultiSendListener
import com.jakewharton.rxbinding3.appcompat.queryTextChanges
import com.norvivex.flex.ctech.R
import com.norvivex.flex.legacy.databinding.FragmentSelectReceiversBinding
import app.accounts.handlers.DispatchingClickListener
import app.disposables.CompositeDisposable
import app.listing.CharSequenceToString
import app.listing.ClickListener
import app.listing.ErrorWrapperLambda
import app.listing.MultiSelectAdapter
import app.listing.MultiSendMessageInput
import app.listing.ReceiversViewModel
import app.listing.SearchFocusListener
import app.log.AppLogger
import org.koin.android.viewmodel.ext.android.viewModel
import rx.addDisposable
import app.startup2.BaseSessionFragment
import startup.SortClickHandlers
import util.makeGone
import util.makeVisible
import util.observe

class SelectReceiversFragment : BaseSessionFragment() {

    companion object {
        val TAG = SelectReceiversFragment::class.java.simpleName
    }

    val viewModel: ReceiversViewModel by viewModel()
    val disposables = CompositeDisposable()
    /**
     * Built lazily on first use, from the items observer or onViewCreated, and given updateAction
     * so that selection changes can toggle the toolbar action.
     */
    val adapter: MultiSelectAdapter by lazy { MultiSelectAdapter(this::updateAction) }
    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists; every binding!! access depends on that.
     */
    var binding: FragmentSelectReceiversBinding? = null
    /**
     * Read by toggleSearchDecorationVisibility to decide whether the search decoration is hidden
     * or shown.
     */
    var searchViewActive = false

    override fun onCreate(savedInstanceState: Bundle?) {
        AppLogger.verbose { "onCreate" }
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // With retainInstance the fragment survives configuration changes, so onCreate and these
        // observers are not set up again.
        retainInstance = true

        observe(viewModel.items) {
            if (it != null) {
                // A null emission is ignored, so the adapter keeps its previous list.
                adapter.items = it
            }
        }

        observe(viewModel.emptyState) {
            if (it != null) {
                AppLogger.verbose { "setup sorterViewModel.emptyState: i=$it" }
                // A value of true shows ic_sorting_active. False shows selector_sorting.
                binding!!.searchAndSortLayout.ivSort.setImageDrawable(if (it != true) {
                    AppCompatResources.getDrawable(requireContext(), R.drawable.selector_sorting)
                } else {
                    AppCompatResources.getDrawable(requireContext(), R.drawable.ic_sorting_active)
                })
            }
        }

        observe(viewModel.loading) {
            if (it != null) {
                // Only an explicit false finishes the activity; true and null leave it open.
                if (!it) {
                    requireActivity().finish()
                }
            }
        }
    }


    override fun onDestroyView() {
        AppLogger.verbose { "onDestroyView" }
        super.onDestroyView()
        // Runs before binding is cleared; it holds the query-text subscription added in
        // onViewCreated.
        disposables.clear()
        binding = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        FragmentSelectReceiversBinding.inflate(inflater, container, false).also { binding = it }
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppLogger.verbose { "onViewCreated" }

        binding!!.toolbar.also {
            it.inflateMenu(R.menu.feature_multi_send_message)
            // The first action starts hidden; updateAction shows it later when the adapter reports
            // it.
            it.menu.getItem(0).isVisible = false
            it.title = getString(R.string.feature_multiple_send_message)
            it.setNavigationIcon(R.drawable.arrow_back)
            it.setNavigationOnClickListener {
                requireActivity().finish()
            }
            it.setOnMenuItemClickListener(DelegatingMenuListener(this))
        }


        binding!!.searchAndSortLayout.searchView.also {
            it.apply {
                // The search view starts collapsed and does not take focus on touch.
                isFocusableInTouchMode = false
                isIconified = true
                setOnCloseListener(MultiSendListener(this@SelectReceiversFragment))
                setOnClickListener(ClickListener(this@SelectReceiversFragment, 0))
                setOnQueryTextFocusChangeListener(SearchFocusListener(it,this@SelectReceiversFragment))
                setOnSearchClickListener(DispatchingClickListener(this@SelectReceiversFragment, 3))
            }

            // skipInitialValue drops the query emitted on subscription, so only user edits reach
            // MultiSendMessageInput as Strings.
            it.queryTextChanges().skipInitialValue()
                .map(CharSequenceToString)
                .subscribe(MultiSendMessageInput(this), ErrorWrapperLambda)
                .also { disposables.addDisposable(it) }
        }


        binding!!.searchAndSortLayout.ivSort.setOnClickListener(SortClickHandlers.sortClick)


        binding!!.recyclerView.also {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }
    }

    /**
     * If searchViewActive is true, the decoration icon and text are hidden; otherwise both are
     * shown.
     */
    fun toggleSearchDecorationVisibility() {
        AppLogger.verbose { "toggleSearchDecorationVisibility: searchViewActive=$searchViewActive" }
        if (searchViewActive) {
            binding!!.searchAndSortLayout.ivSearchDecorIcon.makeGone()
            binding!!.searchAndSortLayout.tvSearchDecorText.makeGone()
        } else {
            binding!!.searchAndSortLayout.ivSearchDecorIcon.makeVisible()
            binding!!.searchAndSortLayout.tvSearchDecorText.makeVisible()
        }
    }

    // Shows or hides the first toolbar menu action; handed to the adapter as a callback
    private fun updateAction(isVisible: Boolean) {
        binding!!.toolbar.menu.getItem(0)?.isVisible = isVisible
    }
}
