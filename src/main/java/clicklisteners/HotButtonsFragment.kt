/*
 * A fragment that shows a panel of hot buttons: emergency, mute, Bluetooth, "more" and a list of
 * buttons. onCreateView reads a PanelPosition from the arguments (written by setDisplayPosition)
 * and picks one of two layouts from it. HotButtonsBindingAdapter gives both layouts one set of
 * view fields, and onViewCreated wires their listeners. onStart gets the presenter from the
 * SettingsPlugin listener. The HotButtonsView methods change the views only while bindingAdapter
 * exists. A long press on the emergency button lists urgent channels, and joinChannelFromMenu
 * selects the channel picked from that list.
 */
package clicklisteners

import android.animation.Animator
import android.animation.Animator.AnimatorListener
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.bluetooth.PanelController.PanelPosition
import app.bluetooth.SettingsPlugin
import app.callscreen.PlayerState
import app.core.UiThread2
import app.feature.FeatureHelper
import app.ralbevex.RalbeVexModel
import app.log.AppLogger
import app.log.SilentCrashHandler
import app.model.isEmergencyReceiveAllowed
import app.startup2.BaseSessionFragment
import app.startup2.DispatchingClickListener
import com.norvivex.flex.ctech.R
import com.norvivex.flex.legacy.databinding.FragmentHotButtonsBinding
import com.norvivex.flex.legacy.databinding.FragmentHotButtonsBottomBinding
import ralbevex.RalbeVexAdapter
import app.schema.IndexedClickListener
import clicklisteners.HotButtonsView.ButtonState

class HotButtonsFragment : BaseSessionFragment(), HotButtonsView {
    companion object {
        private val displayPositionParser: DisplayPositionParser = DisplayPositionParser()
        /**
         * The animator keeps the last listener it was given, so showButtons sets this no-op one.
         * Otherwise the listener left by hideButtons would set the list GONE when the fade-in
         * ends.
         */
        private val noOpAnimatorListener = NoOpAnimatorListener
    }

    /**
     * Null until onStart gets one from the plugin; every use checks for null first.
     */
    var presenter: PlayerState? = null
    /**
     * Set first in onCreateView, before bindingAdapter. So any method that finds bindingAdapter
     * non-null can safely read it.
     */
    private lateinit var displayPosition: PanelPosition
    /**
     * Non-null only between onCreateView and onDestroyView; methods called outside that window do
     * nothing.
     */
    var bindingAdapter: HotButtonsBindingAdapter? = null
    /**
     * Written only by onCreateContextMenu: true when it filled the menu with channels, false
     * otherwise. It starts as true.
     */
    var hasContextMenuItems: Boolean = true
    /** Set by the emergency button's first click (DispatchingClickListener kind 1). */
    var firstClickDone = false
    /** The emergency channel last chosen from the emergency button's menu. */
    var selectedItem: MenuItem? = null

    /**
     * The icon level is 1 when muted and 0 when not. The level is changed only while the mute
     * button is visible.
     */
    override fun setMuted(muted: Boolean) {
        AppLogger.verbose { "setMuteButton $muted" }
        val binding = bindingAdapter
        if (binding?.muteButton?.visibility == View.VISIBLE) {
            binding?.muteImage?.setImageLevel(if (muted) 1 else 0)
        }
    }

    /**
     * Only group-0 items are handled; onCreateContextMenu adds its items with Menu.NONE, which is
     * 0. The item's title is matched against channel names. The first match is selected only if
     * isRestrictedFor returns true for the selected user. Otherwise, or when the list is null or
     * no name matches, t_unable_to_join_channel is emitted. selectedItem is stored even when there
     * is no presenter.
     */
    fun joinChannelFromMenu(item: MenuItem) {
        if (item.groupId == 0) {
            selectedItem = item
            val item2 = presenter ?: return
            val channelName: String = item.title.toString()
            val channelList = item2.channelManager.getAllItems()
            var wasValidChannel = false

            if (channelList != null) {
                var selectedChannel = channelList.find { it.name == channelName }
                // A false or null result both reject the channel. For example, "Ops" is found by
                // name, but isRestrictedFor returns false, so nothing is selected and the error
                // message is sent.
                if (selectedChannel?.isRestrictedFor(item2.userManager?.getSelected()) != true) {
                    selectedChannel = null
                }
                if (selectedChannel != null) {
                    item2.channelManager.select(selectedChannel.channelId)
                    wasValidChannel = true
                }
            }
            if (!wasValidChannel) {
                val presenter = presenter
                if (presenter != null) {
                    presenter.indexEvents.onNext(R.string.t_unable_to_join_channel)
                }
            }
        }
    }

    override fun setEmergencyVisible(visible: Boolean) {
        val buttons = bindingAdapter ?: return
        // HIDDEN hides the button whatever the visible argument is.
        buttons.emergencyButton.isVisible = displayPosition != PanelPosition.HIDDEN && visible
    }

    /**
     * The fade-in runs only when the adapter has at least one item: the layout animation is
     * restarted and alpha goes from 0 to 1 over 250 ms. With no adapter or no items, the list is
     * left as it is.
     */
    override fun showButtons() {
        bindingAdapter?.buttonsRecycler?.apply {
            val adapter = adapter
            val shouldShow = (adapter?.itemCount ?: 0) > 0
            if (shouldShow) {
                scheduleLayoutAnimation()
                alpha = 0.0f
                visibility = View.VISIBLE
                animate().alpha(1.0f).setDuration(250).setListener(HotButtonsFragment.noOpAnimatorListener)
            }
        }
    }

    /**
     * DEFAULT and any position not listed below, such as HIDDEN, use the default layout. The
     * bottom variants use the bottom layout. BOTTOM_EXCEPT_LANDSCAPE uses the default layout in
     * landscape and the bottom layout otherwise.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View {
        displayPosition = displayPositionParser.fromBundle(bundle = arguments)
        val binding: ViewBinding = when (displayPosition) {
            PanelPosition.DEFAULT -> {
                FragmentHotButtonsBinding.inflate(inflater, container, false)
            }
            PanelPosition.BOTTOM -> {
                FragmentHotButtonsBottomBinding.inflate(inflater, container, false)
            }
            PanelPosition.BOTTOM_EXCEPT_LANDSCAPE -> {
                val fragmentHotButtonsBinding: FragmentHotButtonsBinding
                if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    fragmentHotButtonsBinding = FragmentHotButtonsBinding.inflate(inflater, container, false)
                    fragmentHotButtonsBinding
                } else {
                    val fragmentHotButtonsBottomBinding =
                        FragmentHotButtonsBottomBinding.inflate(inflater, container, false)
                    fragmentHotButtonsBottomBinding
                }
            }
            PanelPosition.BOTTOM_SMALL_PADDING,
            PanelPosition.BOTTOM_NO_PADDING -> {
                FragmentHotButtonsBottomBinding.inflate(inflater, container, false)
            }
            else -> {
                FragmentHotButtonsBinding.inflate(inflater, container, false)
            }
        }

        bindingAdapter = HotButtonsBindingAdapter(binding = binding)
        return bindingAdapter?.root!!
    }

    /**
     * The Bluetooth button is hidden when the panel is HIDDEN or the state is HIDDEN. Otherwise
     * its icon level comes from the state, for example CONNECTED gives level 2.
     */
    override fun setState(state: ButtonState) {
        bindingAdapter?.apply {
            btButton.isVisible = displayPosition != PanelPosition.HIDDEN && state != ButtonState.HIDDEN

            if (btButton.isVisible) {
                btImage.setImageLevel(state.imageLevel)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the adapter releases the destroyed view hierarchy.
        bindingAdapter = null
    }

    override fun onStop() {
        // When the SettingsPlugin feature is enabled, the plugin listener's refresh runs before
        // the fragment stops. The presenter is not cleared.
        FeatureHelper(SettingsPlugin::class.java).whenEnabled(hangUpAction)
        super.onStop()
    }

    override fun onStart() {
        super.onStart()
        // A new presenter is taken on each start; it is null if the plugin has no listener. If the
        // feature is off, the previous presenter stays.
        FeatureHelper(SettingsPlugin::class.java).whenEnabled { settingsPlugin ->
            presenter = settingsPlugin.listener?.createPanel(this)
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        val buttons = bindingAdapter ?: return
        buttons.emergencyButton.setOnClickListener(DispatchingClickListener(this, 1))
        buttons.muteImage.setOnClickListener(PlayerClickListener(this))
        // Long-pressing the emergency button calls this fragment's onCreateContextMenu.
        buttons.emergencyButton.setOnCreateContextMenuListener(this)

        val isLandscapeOrientation = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        // This is true exactly for the positions that got the bottom layout in onCreateView; for
        // example, BOTTOM_EXCEPT_LANDSCAPE gives true in portrait and false in landscape. It is
        // passed as reverseLayout.
        val verticalPadding = displayPosition == PanelPosition.BOTTOM
            || (displayPosition == PanelPosition.BOTTOM_EXCEPT_LANDSCAPE && isLandscapeOrientation.not())
            || displayPosition == PanelPosition.BOTTOM_SMALL_PADDING
            || displayPosition == PanelPosition.BOTTOM_NO_PADDING
        // Bottom panels stack the buttons from the bottom up
        buttons.buttonsRecycler.layoutManager = LinearLayoutManager(
            buttons.buttonsRecycler.context,
            LinearLayoutManager.VERTICAL,
            verticalPadding,
        )

        // The spacer's bottom margin becomes the chat send panel height, truncated to whole
        // pixels. This is done only when the spacer has ConstraintLayout params; otherwise it is
        // left unchanged.
        if (displayPosition == PanelPosition.BOTTOM_SMALL_PADDING) {
            val margin = context?.resources?.getDimension(R.dimen.chat_send_panel_height)?.toInt()

            if (margin != null) {
                val layoutParams = buttons.smallPadding.layoutParams
                if (layoutParams is ConstraintLayout.LayoutParams) {
                    layoutParams.setMargins(
                        layoutParams.leftMargin,
                        layoutParams.topMargin,
                        layoutParams.rightMargin,
                        margin,
                    )
                }
            }
        }

        buttons.moreButton.setOnClickListener(IndexedClickListener(this, 1))
        buttons.btButton.setOnClickListener(ActionClickListener(this, 0))
    }

    /**
     * The early return for GONE keeps repeated calls from restarting the fade. Over 250 ms the
     * list fades out; it is made visible at the start and GONE when the fade ends or is cancelled.
     */
    override fun hideButtons() {
        val buttons = bindingAdapter ?: return
        buttons.buttonsRecycler.apply {
            if (visibility == View.GONE) return

            animate()
                .alpha(0.0f)
                .setDuration(250)
                .setListener(object : AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        visibility = View.VISIBLE
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        visibility = View.GONE
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        visibility = View.GONE
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }
                })
        }
    }

    /**
     * Urgent channels that pass isRestrictedFor for the selected user and have a non-null name are
     * listed. If the user may not receive emergencies, or no channel qualifies, a message is
     * emitted and the list is empty. For example, with A (urgent, passes), B (not urgent) and C
     * (urgent, null name), the menu holds only A, with id 0.
     */
    override fun onCreateContextMenu(menu: ContextMenu, view: View, contextMenuInfo: ContextMenu.ContextMenuInfo?) {
        val urgentChannels: List<String> = presenter?.let { presenter ->
            val selectedUser = presenter.userManager.getSelected()

            if (!selectedUser.isEmergencyReceiveAllowed()) {
                presenter.indexEvents.onNext(R.string.t_receive_emergency_disabled)
                return@let emptyList()
            }

            val channelNames: MutableList<String> = ArrayList()
            presenter.channelManager.getAllItems()?.let { channelList ->
                val channelsFilteredByRestriction = channelList.filter {
                    it.urgent && it.isRestrictedFor(selectedUser)
                }.filter { it.name != null }
                if (channelsFilteredByRestriction.isNotEmpty()) {
                    channelNames.addAll(channelsFilteredByRestriction.map { it.name!! })
                }
            }
            if (channelNames.isEmpty()) {
                presenter.indexEvents.onNext(R.string.t_no_emergency_channels_available)
            }

            channelNames
        } ?: emptyList()

        val buttons = bindingAdapter
        // The menu is cleared and refilled only for the emergency button with at least one
        // channel; otherwise it is left untouched and hasContextMenuItems becomes false.
        val hasItems = view == buttons?.emergencyButton && urgentChannels.isNotEmpty()
        if (hasItems) {
            menu.clear()
            urgentChannels.forEachIndexed { index, channelName ->
                menu.add(Menu.NONE, index, Menu.NONE, channelName)
            }
        }
        hasContextMenuItems = hasItems
        super.onCreateContextMenu(menu, view, contextMenuInfo)
    }

    /**
     * HIDDEN hides the mute button whatever the visible argument is.
     */
    override fun setMuteVisible(visible: Boolean) {
        val buttons = bindingAdapter ?: return
        buttons.muteButton.isVisible = displayPosition != PanelPosition.HIDDEN && visible
    }

    /**
     * An empty list hides the "more" button and fades the list out. Otherwise a new adapter is set
     * on every call. The list's visibility is not changed here; showButtons does that.
     */
    override fun setButtons(buttons: List<RalbeVexModel>) {
        if (buttons.isEmpty()) {
            bindingAdapter?.moreButton?.isVisible = false
            hideButtons()
            return
        }

        bindingAdapter?.buttonsRecycler?.adapter = RalbeVexAdapter(buttons)
        bindingAdapter?.moreButton?.isVisible = true
    }

    /**
     * The whole arguments bundle is replaced, using the same key that DisplayPositionParser reads,
     * and takes effect at the next onCreateView. Fragment.setArguments throws
     * IllegalStateException once the fragment's state is saved. In that case the error is only
     * logged and the old position stays.
     */
    fun setDisplayPosition(displayPosition: PanelPosition) {
        try {
            val safeArguments = Bundle()
            safeArguments.putString(PanelPosition::class.java.simpleName, displayPosition.name)
            arguments = safeArguments
        } catch (ex: IllegalStateException) {
            AppLogger.debug {
                "setDisplayPosition err: $ex device=${Build.MODEL}"
            }
        }
    }

    override fun showToast(messageRes: Int) {
        // Posted to the UI thread, and skipped if the fragment has no context when the post runs.
        UiThread2.post {
            context?.let { context ->
                Toast.makeText(context, messageRes, Toast.LENGTH_SHORT).apply { show() }
            }
        }
    }

    /**
     * A missing bundle or key gives DEFAULT. A stored name that is not a PanelPosition constant
     * makes valueOf throw; the error is passed to SilentCrashHandler and DEFAULT is returned.
     */
    class DisplayPositionParser() {
        fun fromBundle(bundle: Bundle?): PanelPosition {
            return try {
                val string = bundle?.getString(PanelPosition::class.java.simpleName, PanelPosition.DEFAULT.name)
                PanelPosition.valueOf(string ?: PanelPosition.DEFAULT.name)
            } catch (ex: Exception) {
                SilentCrashHandler(e = ex)
                PanelPosition.DEFAULT
            }
        }
    }

    object NoOpAnimatorListener : AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }

        override fun onAnimationCancel(animation: Animator) {
        }
    }

    /**
     * Exposes the views of either layout through the same fields. For each field the bottom
     * binding is used when the binding is one, and the default binding otherwise.
     */
    class HotButtonsBindingAdapter(val binding: ViewBinding) {
        val root: View
        val emergencyButton: FrameLayout
        val muteButton: FrameLayout
        val muteImage: ImageView
        val btButton: FrameLayout
        val btImage: ImageView
        val moreButton: ImageView
        val buttonsRecycler: RecyclerView
        val smallPadding: View

        init {
            val bottomBinding = binding as? FragmentHotButtonsBottomBinding
            val defaultBinding = binding as? FragmentHotButtonsBinding

            // Any other binding type fails here with IllegalArgumentException, so the !! below is
            // never reached with both casts null.
            require(binding is FragmentHotButtonsBinding || binding is FragmentHotButtonsBottomBinding) {
                "Not supported binding"
            }

            root = binding.root
            emergencyButton = bottomBinding?.hotEmergencyButton ?: defaultBinding!!.hotEmergencyButton
            muteButton = bottomBinding?.hotMuteButton ?: defaultBinding!!.hotMuteButton
            muteImage = bottomBinding?.hotMuteImage ?: defaultBinding!!.hotMuteImage
            btButton = bottomBinding?.hotBtButton ?: defaultBinding!!.hotBtButton
            btImage = bottomBinding?.hotBtImage ?: defaultBinding!!.hotBtImage
            moreButton = bottomBinding?.hotMoreButton ?: defaultBinding!!.hotMoreButton
            buttonsRecycler = bottomBinding?.hotButtonsRecycler ?: defaultBinding!!.hotButtonsRecycler
            smallPadding = bottomBinding?.smallPadding ?: defaultBinding!!.smallPadding
        }

        override fun toString(): String = "HotButtonsBindingAdapter($binding)"
    }

    /**
     * Passed to whenEnabled in onStop; it refreshes the plugin listener when there is one.
     */
    object hangUpAction : (SettingsPlugin) -> Unit {
        override fun invoke(settingsPlugin: SettingsPlugin) {
            settingsPlugin.listener?.refresh()
        }
    }
}
