/*
 * Shows a user's statuses, profile entries and role in two vertical lists and a role label, and
 * routes status taps to statusListener. onAttach creates a SelectionActionMode presenter only when
 * the host activity is an AppCompatActivity implementing ServiceCallbacks, then selects an empty
 * status titled with the passed user name or a default title. The binding exists only between
 * onCreateView and onDestroyView, so the show methods must be called within that window. When the
 * FragmentEvent feature is enabled, onStart and onResume ask the role cache to show and update
 * statuses on this view.
 */
package userprofile2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.core.UiThread2
import app.feature.FeatureHelper
import app.feature.SelectionActionMode
import app.feature.ServiceCallbacks
import app.profile.ui.EntryAdapter
import app.profile.ui.StatusAdapter
import app.startup2.BaseSessionFragment
import app.userprofile.FragmentEvent
import app.userprofile.UserProfilesModel
import app.util.makeGone
import app.util.makeVisible
import app.util.showToast
import com.norvivex.flex.ctech.R
import com.norvivex.flex.legacy.databinding.FragmentUserProfileBinding
import userprofile.ProfileEntry
import userprofile.StatusItem

class UserProfileFragment : BaseSessionFragment(), UserProfileView {
    /**
     * Set in onCreateView and cleared in onDestroyView; every !! use assumes the view currently
     * exists.
     */
    private var binding: FragmentUserProfileBinding? = null
    /**
     * Status rows report taps through handleStatusItemSelect, which forwards them to
     * statusListener.
     */
    private val statusAdapter: StatusAdapter = StatusAdapter(::handleStatusItemSelect)
    private val profileAdapter: EntryAdapter = EntryAdapter()

    /**
     * Stays null when the host activity does not qualify in onAttach; DismissHandler nulls it
     * after releasing it.
     */
    var presenter: SelectionActionMode? = null

    /**
     * Receives the tapped status; taps are dropped while this is unset.
     */
    var statusListener: ((status: StatusItem) -> Unit)? = null

    /**
     * Shows the pickers block; a non-empty list refills the adapter in reversed order and marks
     * selectedStatus, an empty one hides the status title, spacer and picker.
     */
    override fun showStatuses(statuses: List<StatusItem>, selectedStatus: StatusItem) {
        binding!!.let {
            it.userProfilePickers.makeVisible()

            if (statuses.isNotEmpty()) {
                it.userStatusTitle.makeVisible()
                it.userStatusTitleSpacer.makeVisible()
                it.userStatusPicker.makeVisible()

                statusAdapter.items.clear()
                statusAdapter.items.addAll(statuses)
                // The last input item appears first, e.g. [A, B, C] displays as C, B, A.
                statusAdapter.items.reverse()
                statusAdapter.notifyDataSetChanged()

                // The selection is applied after the reload and refreshed with a second full
                // notify.
                statusAdapter.selected = selectedStatus
                statusAdapter.notifyDataSetChanged()
            } else {
                it.userStatusTitle.makeGone()
                it.userStatusTitleSpacer.makeGone()
                it.userStatusPicker.makeGone()
            }
        }
    }

    /**
     * Works like showStatuses but sets no selection and leaves the pickers block visibility
     * unchanged.
     */
    override fun showProfileEntries(profileEntries: List<ProfileEntry>) {
        binding!!.let {
            if (profileEntries.isNotEmpty()) {
                it.userProfileTitle.makeVisible()
                it.userProfileTitleSpacer.makeVisible()
                it.userProfileList.makeVisible()

                profileAdapter.items.clear()
                profileAdapter.items.addAll(profileEntries)
                profileAdapter.items.reverse()
                profileAdapter.notifyDataSetChanged()
            } else {
                it.userProfileTitle.makeGone()
                it.userProfileTitleSpacer.makeGone()
                it.userProfileList.makeGone()
            }
        }
    }

    /**
     * A non-null role shows role.name; a null role hides the role rows and blanks the name text.
     */
    override fun showRole(role: StatusItem?) {
        binding!!.let {
            it.userProfilePickers.makeVisible()
            if (role != null) {
                it.userRoleTitle.makeVisible()
                it.userRoleTitleSpacer.makeVisible()
                it.userRoleName.text = role.name
                it.userRoleName.makeVisible()
            } else {
                it.userRoleTitle.makeGone()
                it.userRoleTitleSpacer.makeGone()
                it.userRoleName.text = ""
                it.userRoleName.makeGone()
            }
        }
    }

    /**
     * Skipped when the fragment is detached, since context is then null.
     */
    override fun showMessage(@StringRes messageId: Int) {
        context?.let {
            it.showToast(messageId)
        }
    }

    /**
     * Releases the presenter on the UI thread; unlike DismissHandler, it keeps the reference and
     * does not navigate back.
     */
    override fun close() {
        UiThread2.runOnUi {
            presenter?.release()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registers the fragment to take part in the options menu.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false; the fragment manager attaches the returned root itself.
        this.binding = FragmentUserProfileBinding.inflate(inflater, container, false)
        return this.binding!!.root
    }

    /**
     * This runs before super.onAttach, so the presenter exists and an item is selected before the
     * base class handles the attach.
     */
    override fun onAttach(context: Context) {
        (activity as? AppCompatActivity)?.let {
            if (it is ServiceCallbacks) {
                // The activity serves as both the context and the callbacks.
                this.presenter = SelectionActionMode(
                    context = it,
                    callbacks = it,
                    dismissHandler = DismissHandler(this)
                )
            }
        }

        // Falls back to the userprofile_title string when there is no extraUserName argument or no
        // arguments bundle.
        val extraUserName = arguments?.getString("extraUserName")
            ?: requireContext().getString(R.string.userprofile_title)

        // Skipped when no presenter was created.
        presenter?.selectItem(StatusItem.EMPTY_STATUS, extraUserName)

        super.onAttach(context)
    }

    override fun onDestroyView() {
        // Drops the binding so the destroyed view is not kept; show calls after this point would
        // throw.
        binding = null

        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // One divider is shared by both lists; the custom drawable replaces the default only when
        // it resolves.
        val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        context?.let {
            ContextCompat.getDrawable(it, R.drawable.user_profile_divider)?.let { drawable ->
                divider.setDrawable(drawable)
            }
        }
        // Both lists are vertical and not reversed, so the displayed order comes only from the
        // adapters' reversed items.
        binding!!.apply {
            userStatusPicker.apply {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                adapter = statusAdapter
                addItemDecoration(divider)
            }

            userProfileList.apply {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                adapter = profileAdapter
                addItemDecoration(divider)
            }
        }
    }

    /**
     * Passed to StatusAdapter as its tap callback.
     */
    private fun handleStatusItemSelect(role: StatusItem) {
        statusListener?.invoke(role)
    }

    /**
     * Update status automatically onStart and onResume
     */
    override fun onStart() {
        // The feature's model is cast to UserProfilesModel; a null roleCache skips the call.
        FeatureHelper(FragmentEvent::class.java).whenEnabled {
            (it.model() as UserProfilesModel).roleCache?.showStatus(this)
        }
        super.onStart()
    }

    override fun onResume() {
        super.onResume()

        FeatureHelper(FragmentEvent::class.java).whenEnabled {
            // A missing extraUserId argument or a missing arguments bundle both give -1, which is
            // passed to updateStatus.
            val userId = arguments?.getInt("extraUserId", -1)?: -1
            (it.model() as UserProfilesModel).roleCache?.updateStatus(this, userId)
        }
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
