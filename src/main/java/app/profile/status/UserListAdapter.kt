/*
 * Shows users in a RecyclerView, keeping a master list (allUsers) and a filtered, sorted list
 * (visibleUsers) that the rows are bound from. updateUser changes allUsers and then reruns
 * UserFilter; performFiltering matches on text, the optional predicate and filterMode, and
 * publishResults sorts the result, swaps visibleUsers and notifies the list. onItemsLoaded stores
 * the profile statuses that onBindViewHolder reads when it draws the status of each online row.
 * Row selection (selectedUser) and multi-select (checkedUsers) are both kept here, and every
 * publish reports the checkbox state through onSelectionChanged. Changes to filter fields such as
 * sortMode, filterMode or the predicate only show once the filter runs again.
 */
package app.profile.status

import android.content.Context
import android.content.res.ColorStateList
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.contacts.ContactStore
import app.contacts.selected
import app.connection2.AppProvider
import app.feature.CallType
import app.feature.ChipGroupRenderer
import app.log.AppLogger
import app.model.ChannelMapper
import app.model.User2
import app.settings.UserListSettings.SortOrder
import app.swipe.PositionHolder
import app.util.getColorCompat
import app.util.isCtechFlavorIgnoreCase
import app.util.makeGone
import app.util.makeVisible
import com.norvivex.flex.AppPreferences
import com.norvivex.flex.ctech.R
import com.norvivex.flex.legacy.databinding.UserViewBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import koin.KoinComponent
import org.koin.core.component.inject
import userprofile.OfflineStatus
import userprofile.OnlineStatus
import userprofile.ProfileOption
import userprofile.UserListStatusHolder
import userprofile2.StatusListListener

/**
 * sortComparatorFactory is called again on every publish with the current sortMode.
 * onSelectionChanged gets whether any user is checked and whether the checked count matches the
 * visible count.
 */
class UserListAdapter(context: Context, val onUserClick: (UserEvent) -> Unit, private val sortComparatorFactory: (SortOrder) -> Comparator<User2>, private val onSelectionChanged: (hasSelection: Boolean, allSelected: Boolean) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable, StatusListListener, KoinComponent {

    /**
     * The !! throws while the adapter is being built if a colour resource resolves to null. Pinned
     * online rows use the primary pair and all other rows use the secondary pair.
     */
    private val primaryTextColor: ColorStateList = ContextCompat.getColorStateList(context, R.color.text_1_main)!!
    private val secondaryTextColor: ColorStateList = ContextCompat.getColorStateList(context, R.color.text_2_main)!!
    private val primarySubTextColor: ColorStateList = ContextCompat.getColorStateList(context, R.color.text_1_sub)!!
    private val secondarySubTextColor: ColorStateList = ContextCompat.getColorStateList(context, R.color.text_2_sub)!!

    private val channelResolver: ChannelMapper by inject()
    /**
     * All three sizes are scaled from one dimension in pixels. For example, a 10px base gives
     * small 12px, medium 15px and large 20px.
     */
    private val textSizeSmall: Float
    private val textSizeMedium: Float
    private val textSizeLarge: Float

    init {
        val dimension = context.resources.getDimension(
                R.dimen.text_size_user_main
        )
        textSizeSmall = 1.2f * dimension
        textSizeMedium = 1.5f * dimension
        textSizeLarge = dimension * 2f
    }

    private val settings: AppPreferences = AppPreferences(context)

    /**
     * publishResults assigns a new sorted list here, so the CopyOnWriteArrayList only holds until
     * the first filter publish. Positions in the RecyclerView are indexes into this list.
     */
    var visibleUsers: List<User2> = CopyOnWriteArrayList()
    private val dateFormat = SimpleDateFormat("HH:mm - dd.MM.yyyy", Locale.ENGLISH)
    val userFilter: UserFilter = UserFilter()
    /**
     * onItemsLoaded replaces the whole contents, and onBindViewHolder looks entries up by userId.
     */
    private val profileStatuses = ArrayList<UserListStatusHolder>()
    /**
     * A new value takes effect only at the next publish, because the comparator is built there.
     */
    var sortMode: SortOrder = SortOrder.INDEX_ASC

    var selectFirstOnPublish = false

    /**
     * When set, leading '0' characters are cut from the search text, so "007" searches for "7".
     * "000" becomes an empty search, which matches every user.
     */
    var stripLeadingZeros = false

    /**
     * These fields are marked volatile because performFiltering reads them on the Filter's worker
     * thread. The default predicate rejects everyone, so turning on usePredicateFilter without
     * setting a predicate empties the list.
     */
    @Volatile
    var userPredicate: (User2) -> Boolean = { false }
    @Volatile
    var usePredicateFilter = false
    @Volatile
    var filterMode: CallType = CallType.NONE

    /**
     * Membership depends on User2 equality, so a replaced instance that is not equal to the old
     * one is not found by contains or remove.
     */
    val checkedUsers = mutableSetOf<User2>()
    /**
     * allSelected compares only sizes. For example, 3 visible users and 3 checked users give true,
     * and an empty visible list always gives false.
     */
    fun updateSelectionState() {
        val hasSelection = checkedUsers.isNotEmpty()
        val allSelected = visibleUsers.isNotEmpty() && visibleUsers.size == checkedUsers.size
        onSelectionChanged(hasSelection, allSelected)
    }
    /**
     * Only selectFirstUser sets this field in the code shown.
     */
    var selectedIndex = -1
    var showUserIds = false
    /**
     * The ordinal of this value picks the name text size in onBindViewHolder.
     */
    var listMode = settings.fontSize

    /**
     * Only the old row and the new row are notified, not the whole list. A user missing from
     * visibleUsers is still stored, but no row refreshes for it.
     */
    var selectedUser: User2? = null
        set(value) {
            val previous = field
            field = value

            if (previous != null) {
                val prevPos = visibleUsers.indexOf(previous)
                if (prevPos >= 0) {
                    notifyItemChanged(prevPos)
                }
            }

            if (value != null) {
                val newPos = visibleUsers.indexOf(value)
                if (newPos >= 0) {
                    notifyItemChanged(newPos)
                }
            }
        }


    init {
        settings.fontSize
        // The "prefs_users_ids" preference controls whether rows show the three-digit user id.
        showUserIds = settings.sharedPreferences.getBoolean("prefs_users_ids", false)
    }

    /**
     * This is the master list that filtering reads. It is changed only through updateUser.
     */
    val allUsers: MutableList<User2> = CopyOnWriteArrayList()

    /**
     * If the user is the selected self contact, it is removed from the list and from the checked
     * set, then the filter reruns. It is never re-added.
     */
    fun updateUser(newUser: User2) {
        if (newUser.isSelfContact(AppProvider.instance!!.get(ContactStore::class.java).selected)) {
            allUsers.remove(newUser)
            checkedUsers.remove(newUser)
            userFilter.applyFilter()
            return
        }
        // In VOICE mode, a user whose audio is no longer active is unchecked. The true branch does
        // nothing.
        when (filterMode) {
            CallType.VOICE -> when (newUser.audioActive) {
                true -> true
                false -> checkedUsers.remove(newUser)
            } // TODO: video, text
            // TODO: for conference filters to work here
            else -> {}
        }

        // Matching is by id, so an existing entry keeps its place and a new user is appended.
        // Order only matters as input to the sort at publish.
        val index = allUsers.indexOfFirst { it.id == newUser.id }
        if (index > -1) {
            allUsers[index] = newUser
        } else {
            allUsers.add(newUser)
        }
        userFilter.applyFilter()
    }

    /**
     * Null entries are dropped. Only rows whose user appears in the new list and is visible get
     * rebound.
     */
    override fun onItemsLoaded(profileStatuses: List<UserListStatusHolder?>?) {
        this.profileStatuses.clear()
        this.profileStatuses.addAll(profileStatuses.orEmpty().filterNotNull())
        val changedUserIds = this.profileStatuses.map { it.userId }
        // The user is found by id first and then located with indexOf, which uses equality. Users
        // that are not found give no index.
        val changedIndices: List<Int> = changedUserIds.mapNotNull { id ->
            val user = visibleUsers.find { it.id == id }
            if (user != null) {
                visibleUsers.indexOf(user)
            } else null
        }.filter { it >= 0 }
        changedIndices.forEach {
            notifyItemChanged(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = UserViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // When this flavor check passes, every new row's content layout gets the highlight
        // background drawable.
        if (isCtechFlavorIgnoreCase(139)) {
            binding.contentLayout.setBackgroundResource(R.drawable.background_list_item_highlight)
        }
        return UserViewHolder(binding)
    }

    override fun onBindViewHolder(baseViewHolder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = baseViewHolder as UserViewHolder
        val user = visibleUsers[position]
        val channel = user.channel
        val channelEntity =
                channel?.let { channelResolver.toEntity(it) }
        val context = viewHolder.itemView.context
        val userId = user.id
        // Records which user this holder shows, for code that reads it through PositionHolder.
        viewHolder.boundUserId = userId

        // Selection is compared by id, so a newer instance of the selected user still shows as
        // selected.
        val isSelected = selectedUser != null && userId == selectedUser?.id
        viewHolder.itemView.isSelected = isSelected
        viewHolder.itemView.isActivated = isSelected
        viewHolder.userNameText.isSingleLine = isSelected.not()
        viewHolder.descriptionText.isSingleLine = isSelected.not()

        with(viewHolder.statusView) {
            // A selected row grows to fit its status text. Other rows use the fixed status height.
            viewHolder.statusView.container.layoutParams.height = if (isSelected) {
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            } else {
                container.context.resources.getDimensionPixelSize(R.dimen.user_list_profile_status_height)
            }
            // Assigning the same params back makes the view lay itself out again with the changed
            // height.
            container.layoutParams = container.layoutParams
            roleStatusText.isSingleLine = isSelected.not()

        }

        viewHolder.statusView.container.invalidate()
        viewHolder.itemView.invalidate()

        if (user.online) {

            // A loaded entry is used only if neither its role nor its status is empty. Otherwise
            // the row shows an empty role with OnlineStatus.
            val userStatusOnline = profileStatuses.find { it.userId == userId }
                    .let {
                        if (it?.selectedRole == ProfileOption.EMPTY_ROLE || it?.selectedStatus == ProfileOption.EMPTY_STATUS) {
                            null
                        } else {
                            it
                        }
                    }
                    ?: UserListStatusHolder(
                            userId = userId,
                            selectedRole = ProfileOption.EMPTY_ROLE,
                            selectedStatus = OnlineStatus,
                    )

            viewHolder.statusView.bindStatus(userStatusOnline)
        } else {
            // Offline rows ignore any loaded status and always show OfflineStatus.
            val userStatusOffline = UserListStatusHolder(
                    userId = userId,
                    selectedRole = ProfileOption.EMPTY_ROLE,
                    selectedStatus = OfflineStatus,
            )

            viewHolder.statusView.bindStatus(userStatusOffline)
        }

        AppLogger.verbose { "onBindViewHolder update User statuses" }

        viewHolder.badgeContainer.bind(user)

        // New click handlers are created on every bind, so each one holds the user currently bound
        // to the row.
        viewHolder.itemView.setOnLongClickListener(
                UserLongClickHandler(viewHolder, this, user)
        )
        viewHolder.itemView.setOnClickListener(UserClickHandler(viewHolder, this, user))
        viewHolder.selectCheckBox.visibility =
                if (filterMode == CallType.NONE) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
        // The tag gives the checked-change handler the user for this row.
        viewHolder.selectCheckBox.tag = user
        viewHolder.selectCheckBox.isChecked = checkedUsers.contains(user)
        viewHolder.selectCheckBox.setOnCheckedChangeListener(
                UserCheckedChangeHandler(this)
        )

        // Bit flags for the phone icon level: 32 when offline, 0 or 16 for pinned online users,
        // and 4 for other online users. Bits 1, 2 and 8 can be added on top. For example, an
        // unpinned online user with an active dynamic call who is verified and within the priority
        // threshold gets 4 or 1 or 2 = 7.
        var presenceState = 32

        if (user.online) {
            if (channel != null && channel.isPinned) {
                viewHolder.userNameText.setTextColor(primaryTextColor)
                viewHolder.userIdText.setTextColor(
                        context.getColorCompat(R.color.green_1)
                )
                viewHolder.descriptionText.setTextColor(primarySubTextColor)
                viewHolder.statusView.setRoleTextColor(primarySubTextColor)
                // The drawable level is 0 for pinned online rows, 1 for other online rows and 2
                // for offline rows.
                viewHolder.contentView.background.level = 0
                presenceState = if (channel.isPending) 16 else 0
            } else {
                presenceState = 4
                if (channel != null && channel.isDynamicCallActive) {
                    presenceState = presenceState or 1
                }
                viewHolder.userNameText.setTextColor(secondaryTextColor)
                viewHolder.userIdText.setTextColor(
                        context.getColorCompat(R.color.gray_5)
                )
                viewHolder.descriptionText.setTextColor(secondarySubTextColor)
                viewHolder.statusView.setRoleTextColor(secondarySubTextColor)
                viewHolder.contentView.background.level = 1
            }
            viewHolder.userNameText.text = user.name
            if (showUserIds) {
                // Ids are padded to three digits, so 7 shows as "007", while 1234 stays "1234".
                viewHolder.userIdText.text = String.format("%03d", userId)
                viewHolder.userIdText.makeVisible()
            } else {
                viewHolder.userIdText.makeGone()
            }

            val description = channelEntity?.name
                    ?: context?.getString(R.string.feature_user_list_no_channel)
            viewHolder.descriptionText.text = description

            // Bit 8 can only be set when the user is not verified, or is outside the threshold,
            // and sits in an unpinned pending channel.
            if (user.priority <= User2.PRIORITY_THRESHOLD && user.verified) {
                presenceState = presenceState or 2
            } else if (user.priority <= User2.PRIORITY_THRESHOLD && channel != null && !channel.isPinned && channel.isPending) {
                presenceState = presenceState or 8
            }
        } else {
            viewHolder.userNameText.setTextColor(secondaryTextColor)
            viewHolder.userIdText.setTextColor(
                    context.getColorCompat(R.color.gray_5)
            )
            viewHolder.descriptionText.setTextColor(secondarySubTextColor)
            viewHolder.statusView.setRoleTextColor(secondarySubTextColor)
            viewHolder.contentView.background.level = 2
            viewHolder.userNameText.text = user.name
            if (showUserIds) {
                viewHolder.userIdText.text = String.format("%03d", userId)
                viewHolder.userIdText.makeVisible()
            } else {
                viewHolder.userIdText.makeGone()
            }

            // Shows the last-seen channel text, or the no-channel text when there is none.
            val channelEntityWrapper = user.lastSeenChannel
                    ?.name
                    ?.let {
                        context?.getString(R.string.feature_user_last_seen_channel, it)
                    }
                    ?: context?.getString(R.string.feature_user_list_no_channel)

            // A missing last-seen time and the epoch time 0 both give an empty date. In that case
            // the description ends with a single trailing space.
            val date = user.lastSeen
                    ?.let { d -> if (d.compareTo(Date(0L)) != 0) d else null }
                    .let { if (it == null) "" else dateFormat.format(it) }
            viewHolder.descriptionText.text = channelEntityWrapper + " " + date
        }

        viewHolder.phoneIcon.setImageLevel(presenceState)

        // Only the first three font size settings change the name size
        when (listMode.ordinal) {
            // For any other ordinal, a recycled holder keeps the text size from its previous bind.
            0 -> viewHolder.userNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSmall)
            1 -> viewHolder.userNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeMedium)
            2 -> viewHolder.userNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeLarge)
        }
    }

    fun getUserAt(position: Int): User2? {
        // Returns null for any out-of-range position instead of throwing.
        return if (visibleUsers.size > position && position >= 0) visibleUsers[position] else null
    }

    fun selectFirstUser() {
        if (visibleUsers.isEmpty()) {
            return
        }
        // The selectedUser setter notifies the old and new rows, and the full refresh after it
        // rebinds everything else.
        selectedUser = visibleUsers[0]
        selectedIndex = 0
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return visibleUsers.size
    }

    inner class UserViewHolder(binding: UserViewBinding) :
            RecyclerView.ViewHolder(binding.root), PositionHolder {
        private val rootView: View = binding.root
        /**
         * Stays -1 until the first onBindViewHolder call.
         */
        override var boundUserId: Int = -1
        val phoneIcon: ImageView = binding.phoneImage
        val userIdText: TextView = binding.userIdText
        val userNameText: TextView = binding.userNameText
        val descriptionText: TextView = binding.descriptionText
        val contentView = rootView
        val badgeContainer = ChipGroupRenderer<User2>(binding.statusContainer)
        /**
         * Wraps the nested profile status layout, so role and status can be bound and recoloured.
         */
        val statusView = ProfileStatusBinder(binding.profileStatusView.contentLayout)
        val selectCheckBox: CheckBox = binding.checkBox
    }

    /**
     * Reruns the filter with the last search text, picking up changes to the filter fields.
     */
    fun refreshFilter() {
        userFilter.applyFilter()
    }

    override fun getFilter(): Filter {
        return userFilter
    }

    inner class UserFilter : Filter() {
        /**
         * Stores the raw text from the last performFiltering call, so applyFilter can repeat that
         * search.
         */
        private var filterText = ""
        fun applyFilter() {
            // Trimming again is harmless, because a string already trimmed of leading zeros does
            // not change.
            filter(if (stripLeadingZeros) filterText.trimStart('0') else filterText)
        }

        override fun performFiltering(sequence: CharSequence?): FilterResults {
            val results = FilterResults()
            // The field keeps the untrimmed text, while the local variable below holds the trimmed
            // version.
            filterText = sequence.toString()
            var filterText: String = sequence.toString()
            if (stripLeadingZeros) {
                filterText = filterText.trimStart('0')
            }
            // The search is case-insensitive over name, id, channel name and extension. For
            // example, "12" matches id 112 or a name containing "12". The predicate is applied
            // after the text match.
            val users = if (filterText.isNotEmpty()) {
                allUsers.filter { user: User2 ->
                    user.name.contains(filterText, ignoreCase = true) ||
                            user.id.toString().contains(filterText, ignoreCase = true)
                            || user.channel?.name?.contains(
                            filterText,
                            ignoreCase = true
                    ) == true ||
                            user.extension.toString().contains(filterText, ignoreCase = true)
                }
                        .let {
                            if (usePredicateFilter) {
                                it.filter(userPredicate)
                            } else {
                                it
                            }
                        }
            } else
                if (usePredicateFilter) {
                    allUsers.filter(userPredicate)
                } else {
                    // A copy is taken, so the result does not share the live master list.
                    allUsers.toMutableList()
                }
            // Every mode except NONE keeps only online users with the matching activity flag.
            results.values = when (filterMode) {
                CallType.VOICE -> users.filter { it.audioActive && it.online }
                CallType.VIDEO -> users.filter { it.videoActive && it.online }
                CallType.TEXT -> users.filter { it.textActive && it.online }
                CallType.CONFERENCE -> users.filter { it.bridgeActive && it.online }
                else -> users
            }
            return results
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(sequence: CharSequence?, results: FilterResults?) {
            // Null results are treated as an empty list.
            val users = (results?.values as List<User2>?) ?: emptyList()
            visibleUsers = users.sortedWith(sortComparatorFactory(sortMode))
            notifyDataSetChanged()
            // checkedUsers is not pruned here, so checked users that are now hidden still count
            // towards hasSelection.
            updateSelectionState()

            // When this flag is set, each publish moves the selection back to the first visible
            // user.
            if (selectFirstOnPublish) {
                selectFirstUser()
            }
        }
    }

}
