/*
 * Dialog that picks a sort order for channels, users or players, stored per id of the
 * ContactStore's selected entry. show passes the kind's name as the sorting_in argument through
 * Navigator; createContent restores the kind, inflates the binding and relabels two entries for
 * non-channel kinds. onViewCreated checks the entry matching the stored order and wires two
 * buttons: one saves the checked order and dismisses, the other only dismisses. Players read and
 * write the same setting as users.
 */
package com.norvivex.flex.app.main.view

import app.contacts.selected
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norvivex.flex.AppPreferences
import com.norvivex.flex.ctech.R
import com.norvivex.flex.legacy.databinding.SortTypeSelectDialogBinding
import dialogs.BaseDialogFragment
import navigation.Navigator
import app.connection2.AppProvider
import sorting.SortSettings
import app.contacts.ContactStore
import util.getKeyByValue

class SortTypeSelectDialog : BaseDialogFragment() {

    var binding: SortTypeSelectDialogBinding? = null

    /**
     * Both are set in createContent and read by onViewCreated and its click handler.
     */
    lateinit var settings: AppPreferences
    lateinit var sortingIn: SortingKind

    companion object {

        /**
         * Used in both directions: getKeyByValue finds the radio id for a stored order, indexing
         * finds the order for a checked id.
         */
        val SORT_TYPE_IDS = mapOf(
            R.id.rbSortTypeIdAsc to SortSettings.SortOrder.INDEX_ASC,
            R.id.rbSortTypeIdDesc to SortSettings.SortOrder.INDEX_DESC,
            R.id.rbSortTypeAzAsc to SortSettings.SortOrder.AZ_ASC,
            R.id.rbSortTypeAzDesc to SortSettings.SortOrder.AZ_DESC
        )

        /**
         * The kind travels as its enum name and is turned back with valueOf in createContent.
         */
        fun show(sortIn: SortingKind) {
            AppProvider.app!!.get(Navigator::class.java)
                .showDialog(
                    SortTypeSelectDialog::class.java, Bundle().apply {
                        putString("sorting_in", sortIn.name)
                    }
                )
        }

        fun dismiss() {
            AppProvider.getComponent(Navigator::class.java)?.dismissDialog(
                SortTypeSelectDialog::class.java
            )
        }
    }

    fun selectedId(): Int {
        // Read at each use, so a save uses the entry selected at click time; throws if no
        // ContactStore is available.
        return AppProvider.getComponent(ContactStore::class.java)!!.selected.id
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Null when the stored order has no entry in SORT_TYPE_IDS, and then nothing is
        // pre-checked.
        val selSortType: Int? = when (sortingIn) {
            SortingKind.CHANNELS -> SORT_TYPE_IDS.getKeyByValue(
                settings.getChannelListSortType(selectedId())
            )

            SortingKind.USERS -> SORT_TYPE_IDS.getKeyByValue(
                settings.getUserListSortType(selectedId())
            )

            SortingKind.PLAYERS -> SORT_TYPE_IDS.getKeyByValue(
                settings.getUserListSortType(selectedId())
            )
        }
        if (selSortType != null) {
            binding!!.f.check(selSortType)
        }

        binding!!.c.setOnClickListener {
            // If checkedId has no entry in SORT_TYPE_IDS, the elvis return exits the listener, so
            // nothing is saved and the dialog stays open.
            val checkedId = binding!!.f.checkedRadioButtonId

            when (sortingIn) {
                SortingKind.CHANNELS -> {
                    settings.setChannelListSortType(
                        SORT_TYPE_IDS[checkedId] ?: return@setOnClickListener,
                        selectedId()
                    )
                }

                SortingKind.USERS -> {
                    settings.setUserListSortType(
                        SORT_TYPE_IDS[checkedId] ?: return@setOnClickListener,
                        selectedId()
                    )
                }

                SortingKind.PLAYERS -> {
                    settings.setUserListSortType(
                        SORT_TYPE_IDS[checkedId] ?: return@setOnClickListener,
                        selectedId()
                    )
                }
            }

            // Reached only after a write succeeded.
            SortTypeSelectDialog.dismiss()
        }
        binding!!.b.setOnClickListener { SortTypeSelectDialog.dismiss() }
    }

    override fun createContent(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View? {
        settings = AppPreferences(requireContext())

        // Without the argument the dialog dismisses itself and returns no view, leaving sortingIn
        // unset.
        val sorting = arguments?.getString("sorting_in") ?: run {
            SortTypeSelectDialog.dismiss()
            return null
        }

        // Throws IllegalArgumentException if the name matches no SortingKind.
        sortingIn = SortingKind.valueOf(sorting)
        binding = SortTypeSelectDialogBinding.inflate(inflater, container, false)

        // Для первого вида сортировки подписи остаются из разметки, для остальных — по номеру
        when (sortingIn) {
            SortingKind.CHANNELS -> {
            }

            else -> {
                binding?.d?.setText(R.string.sort_type_select_dialog_index_asc)
                binding?.e?.setText(R.string.sort_type_select_dialog_index_desc)
            }
        }

        return binding!!.root
    }
}
