/*
 * Renders a push-to-talk panel from a PttState. onCreateView picks one of two layouts, then
 * updateUi maps the state's requested and granted values, the current user's settings, the
 * playlist view's timing and the encryption settings into the button text, icon, colors and talker
 * labels. StateChangeListener and SettingsListener, both built with this fragment, are registered
 * with AppProvider in onResume and removed in onPause. onResume also repaints once from
 * pttManager's current state, and the covert-mode value from CovertModeViewModel recolors the
 * talker labels. The private view getters read whichever binding is set, so they only work between
 * onCreateView and onDestroyView.
 */
package app.ptt5

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import app.channel.PlaylistView
import app.contacts.ContactStore
import app.log.AppLogger
import app.log.SilentCrashHandler
import app.map2.MapTileIndex
import app.model.Channel2
import app.model.User2
import app.model.isShowLastChannel
import app.net.NetworkUtils
import app.ptt.CallServiceContract
import app.ptt.PttState
import app.startup2.BaseSessionFragment
import app.util.isCtechFlavorIgnoreCase
import app.util.makeGone
import app.util.makeInvisible
import app.util.makeVisible
import app.util.observe
import app.util.setDrawableColor
import com.norvivex.flex.ResourceVersion
import com.norvivex.flex.ctech.R
import com.norvivex.flex.legacy.databinding.FragmentPttBinding
import com.norvivex.flex.legacy.databinding.FragmentSidePttBinding
import org.koin.android.viewmodel.ext.android.viewModel
import org.koin.core.component.get
import app.connection2.AppProvider
import garrolin.SecretWordCipher
import java.util.Locale

/**
 * Holds at most one inflated binding at a time, and every view access in updateUi and
 * updateTalkingColors goes through the getters at the bottom of the class.
 */
class PttFragment2 : BaseSessionFragment() {

    /**
     * Public so that RefreshPttStateAction can read its pttState; like the other Koin lookups it
     * is resolved on first access, not at construction.
     */
    val pttManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<CallServiceContract>() }
    private val channelManagerRef by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<PlaylistView>() }
    private val contactStore by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<ContactStore>() }

    /**
     * After onCreateView exactly one of these two bindings is non-null, chosen by vertical;
     * onDestroyView clears both.
     */
    private var _bindingVertical: FragmentSidePttBinding? = null
    private var _binding: FragmentPttBinding? = null
    private var vertical: Boolean = false
    /**
     * Its isFullyEnabled and isEncryptionActive results decide whether the encryption toggle is
     * shown and which image level it gets in updateUi.
     */
    val encryptionViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<SecretWordCipher>() }

    /**
     * Both listeners keep a reference to this fragment; they are only registered while the
     * fragment is resumed.
     */
    private val stateListener = StateChangeListener(this)
    private val textFormatter = NetworkUtils()
    private val encryptionListener = SettingsListener(this)
    /**
     * Its covertMode value is observed in onViewCreated and also read directly when an urgent
     * channel is talking.
     */
    private val viewModel by viewModel<CovertModeViewModel>()

    /**
     * Re-read from ContactStore on every access, so each check in updateUi sees the selection
     * current at that moment.
     */
    val currentUser: User2
        get() = contactStore.getSelected()

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // With no arguments, or no "vertical" key, vertical stays false and the horizontal layout
        // is used.
        arguments?.let {
            vertical = it.getBoolean("vertical")
        }

        if(vertical) {
            _bindingVertical = FragmentSidePttBinding.inflate(inflater,container, false)
        }
        else {
            _binding = FragmentPttBinding.inflate(inflater,container, false)
        }

        // The pttButton getter only works from here on, because a binding was assigned just above;
        // with neither set its !! would throw.
        pttButton.typeface = MapTileIndex.tertiaryTypeface

        // French, Spanish and Russian get the medium button style and every other language the big
        // one; for example a German locale gets BigTransparentButton.
        TextViewCompat.setTextAppearance(
            pttButton,
            when(Locale.getDefault().language){
                "fr"-> R.style.MediumTransparentButton
                "es"-> R.style.MediumTransparentButton
                "ru"-> R.style.MediumTransparentButton
                else-> R.style.BigTransparentButton
            }

        )

        // The lint suppression on onCreateView covers this touch listener, which is set on a
        // TextView.
        pttButton.setOnTouchListener(TouchHandler(this, 0))

        encryptionToggleButton.setOnLongClickListener(LongClickHandler(this))

        // Returns the root of whichever binding was inflated; the vertical one is checked first.
        return _bindingVertical?.root ?: _binding!!.root
    }

    /**
     * Looks up the item at the position returned by getCount, passes it through
     * NetworkUtils.createInfo and returns the resulting name.
     */
    fun getChannelName(): String {
        val curIndex = channelManagerRef.getCount()
        return textFormatter.createInfo(channelManagerRef.getItemAt(curIndex)).name
    }

    @SuppressLint("SetTextI18n")
    fun updateUi(pttState: PttState) {
        // updateUi can be reached from listeners and actions after onDestroyView has cleared both
        // bindings; returning here keeps the view getters' !! from throwing.
        if (_binding == null && _bindingVertical == null) {
            return
        }

        // The message is built in a lambda, so the string work is only done if AppLogger evaluates
        // it.
        AppLogger.warning {
            "=refreshPttState " +
                    "blocked=${pttState.blocked} " +
                    "requested=${pttState.requested} " +
                    "granted=${pttState.granted} " +
                    "grantedUser=${pttState.grantedUser} " +
                    "userTalkState=${pttState.userTalkState} " +
                    "grantedInfo=${pttState.grantedInfo} " +
                    "activity=" + activity
        }

        // Default palette; the flavor checks below may overwrite all four colors before any of
        // them is used.
        var systemFunctionButtonColor = resources.getColor(R.color.green_3)
        var userNameTextColorEnabled = resources.getColor(R.color.green_6)
        var userNameTextColorDisabled = resources.getColor(R.color.green_5)


        var slideColor = resources.getColor(R.color.green_5)
        // Both flavor branches set the same values: green_5 for the button and name colors and
        // green_3 for slideColor.
        if (isCtechFlavorIgnoreCase(148)) {
            systemFunctionButtonColor = resources.getColor(R.color.green_5)
            userNameTextColorEnabled = resources.getColor(R.color.green_5)
            userNameTextColorDisabled = resources.getColor(R.color.green_5)
            slideColor = resources.getColor(R.color.green_3)
        } else if (isCtechFlavorIgnoreCase(122)) {
            systemFunctionButtonColor = resources.getColor(R.color.green_5)
            userNameTextColorEnabled = resources.getColor(R.color.green_5)
            userNameTextColorDisabled = resources.getColor(R.color.green_5)
            slideColor = resources.getColor(R.color.green_3)
        }

        // The timer label is shown only while the playlist view reports items.
        if (channelManagerRef.hasItems()) {
            activeTimerView.makeVisible()
        } else {
            activeTimerView.makeGone()
        }

        when {
            channelManagerRef.isLoading() -> {
                // time is the milliseconds left until getDuration; for example 30000 ms left and a
                // position of 5 gives "active for  35 ".
                val time = (channelManagerRef.getDuration() - System.currentTimeMillis())
                if (channelManagerRef.hasItems()) {
                    activeTimerView.text = "${getString(R.string.active_for)}  " + (time / 1000 + channelManagerRef.getPosition()) + ' '
                }
                // The timer text takes slideColor only while this user has requested and granted
                // is 1; otherwise it is gray.
                activeTimerView.setTextColor(if (pttState.requested && pttState.granted == 1) slideColor else Color.GRAY)
            }
            else -> {
                // When the playlist view is not loading, the timer reads as locked in red, whether
                // or not it has items.
                activeTimerView.setText(R.string.locked)
                activeTimerView.setTextColor(Color.RED)
            }
        }

        // Сброс изображения кнопки по умолчанию
        var iconResId = R.drawable.ptt_standby

        // Сброс текста кнопки по умолчанию
        var activeString = R.string.push_to_talk

        // buttonText is used only in the branch where the floor is held (the first branch below).
        val buttonText = if (isCtechFlavorIgnoreCase(137)) {
            R.string.push_to_talk_active
        }
        else {
            R.string.push_to_talk_pressed
        }
        var textColor = R.color.ptt_btn_text_color

        // For a user with PTT disabled, the idle text, text color and icon are switched to their
        // disabled forms; the held branch below can still replace the icon.
        if (currentUser.pttDisabled) {
            activeString = R.string.push_to_talk_disabled
            textColor =  R.color.text_disabled

            iconResId = R.drawable.noptt
        }

        if (currentUser.isShowLastChannel) {
            talkingUserView.makeVisible()
            talkingChannelView.makeVisible()
            panelView.makeVisible()
        } else {
            talkingUserView.makeGone()
            talkingChannelView.makeGone()

            panelView.makeGone()
        }

        // encryptionState drives the status image level and toggleLevel the toggle icon level: 0
        // while holding the floor, 1 otherwise, plus 2 when encryption is active.
        var encryptionState = 0
        var toggleLevel = 0

        // Any nonzero grant shows the status image, but the check on encryptionState further down
        // can hide it again.
        if (pttState.granted != 0) {

            encryptionStatusView.makeVisible()

            // With blank grantedInfo the labels come from grantedUser; a missing user gives an
            // empty name and a default Channel2.
            if (pttState.grantedInfo.isNullOrBlank()) {

                val name = pttState.grantedUser?.name ?: ""
                val channel = pttState.grantedUser?.channel ?: Channel2()

                if (currentUser.isShowLastChannel && channel.hasCustomInitials) {
                    crossServerIconView.makeVisible()
                }
                else {
                    crossServerIconView.makeInvisible()
                }

                talkingUserView.text = name
                talkingChannelView.text = textFormatter.createInfo(channel).name

                // The playlist view is refreshed first; its index is set only when grantedUser
                // really has a channel, so the default Channel2 is never pushed, and then its
                // title is set to the name.
                channelManagerRef.refresh()

                if (pttState.grantedUser?.channel != null) {
                    channelManagerRef.setIndex(channel.channelId)
                }

                channelManagerRef.setTitle(name)

            } else {
                // Otherwise the labels come from the title and channel name already held by the
                // playlist view.
                talkingUserView.text = channelManagerRef.getTitle()
                talkingChannelView.text = getChannelName()
            }
        }

        // These labels are set again further down from the speaker of the state
        talkingUserView.text = channelManagerRef.getTitle()
        talkingChannelView.text = getChannelName()

        // && binds tighter than ||, so this branch runs for requested with granted 1, or for
        // granted 2 without a request; requested with granted 2 falls to the else branch.
        if (pttState.requested && pttState.granted == 1 || pttState.granted == 2 && !pttState.requested) {

            // Under this flavor, granted 2 keeps the standby icon and only granted 1 shows the
            // active icon.
            if(isCtechFlavorIgnoreCase(155) && pttState.granted != 1) {
                iconResId = R.drawable.ptt_standby
            }
            else {
                iconResId = R.drawable.ptt_active
            }
            // In the vertical layout the button text and cross-server colors are left untouched;
            // only the icon and the labels change.
            if(!vertical) {
                pttButton.setText(buttonText)
                pttButton.setTextColor(if (pttState.granted == 1) slideColor else systemFunctionButtonColor)
                crossServerIconView.setTextColor(if (pttState.granted == 1) slideColor else systemFunctionButtonColor)
                crossServerIconView.setDrawableColor(if (pttState.granted == 1) slideColor else systemFunctionButtonColor)
            }


            // granted 1 and granted 2 swap the panel and label colors, so the two holding cases
            // look different.
            panelView.setBackgroundColor(if(pttState.granted == 1) slideColor else userNameTextColorEnabled)
            talkingUserView.setTextColor(if(pttState.granted == 1) systemFunctionButtonColor else slideColor)
            talkingChannelView.setTextColor(if(pttState.granted != 1) slideColor else systemFunctionButtonColor)

            rootLayout.isSelected = false
            // The root shows as pressed only when granted is 1.
            rootLayout.isPressed = pttState.granted == 1

            // userTalkState 3 gives status level 2; userTalkState 1 gives 0, which hides the
            // status image below.
            encryptionState = pttState.userTalkState - 1
            toggleLevel = 0

        } else {

            // Reaching here with a request means it is not granted as 1; the inactive icon and a
            // selected root mark the waiting state.
            if (pttState.requested) {

                if(!vertical) {
                    pttButton.setText(activeString)
                    pttButton.setTextColor(userNameTextColorDisabled)
                    crossServerIconView.setTextColor(userNameTextColorDisabled)
                    crossServerIconView.setDrawableColor(userNameTextColorDisabled)
                }
                iconResId = R.drawable.ic_ptt_inactive

                panelView.setBackgroundColor(if (pttState.granted == 1) slideColor else userNameTextColorEnabled)
                talkingUserView.setTextColor(if (pttState.granted == 1) systemFunctionButtonColor else slideColor)

                talkingChannelView.setTextColor(if (pttState.granted != 1) slideColor else systemFunctionButtonColor)

                rootLayout.isSelected = true

                // Waiting always hides the status image, because level 0 falls to makeGone below.
                encryptionState = 0

            } else {
                // Idle: textColor is text_disabled when the user's PTT is disabled, otherwise the
                // normal button text color.
                if(!vertical) {
                    pttButton.setText(activeString)
                    pttButton.setTextColor(resources.getColor(textColor))
                    crossServerIconView.setTextColor(resources.getColor(textColor))
                    crossServerIconView.setDrawableColor(resources.getColor(textColor))
                }
                panelView.setBackgroundColor(slideColor)
                if (currentUser.pttDisabled) {
                    talkingUserView.setTextColor(resources.getColor(textColor))
                    talkingChannelView.setTextColor(resources.getColor(textColor))
                } else{
                    talkingUserView.setTextColor(systemFunctionButtonColor)
                    talkingChannelView.setTextColor(systemFunctionButtonColor)
                }
                rootLayout.isSelected = false
                rootLayout.isPressed = false

                encryptionState = pttState.userTalkState - 1
            }
            // Both branches that do not hold the floor start the toggle at level 1.
            toggleLevel = 1
        }

        when {
            // Only a positive level is applied; zero or a negative value hides the status image
            // even though the granted check showed it.
            encryptionState > 0 -> {
                encryptionStatusView.setImageLevel(encryptionState)
            }
            else -> encryptionStatusView.makeGone()
        }

        // For example, idle with encryption active gives toggle level 1 + 2 = 3; level 4 for a
        // PTT-disabled user replaces any computed level.
        if (encryptionViewModel.isFullyEnabled()) {
            if (encryptionViewModel.isEncryptionActive()) {
                toggleLevel += 2
            }
            encryptionToggleButton.makeVisible()
            toggleIconView.makeVisible()
            // Level 4 shows the icon of a user who may not talk
            if (currentUser.pttDisabled) {
                toggleIconView.setImageLevel(4)
            }
            else {
                toggleIconView.setImageLevel(toggleLevel)
            }
        } else {
            // Invisible rather than gone, so both views keep their place in the layout.
            encryptionToggleButton.makeInvisible()
            toggleIconView.makeInvisible()
        }

        // Only the first matching flavor in this chain is applied.
        if(isCtechFlavorIgnoreCase(150)) {
            // Caps are turned off when the lowercased button text contains the text of resource
            // entry 150, and turned on otherwise.
            pttButton.isAllCaps = !pttButton.text.toString().lowercase(Locale.ENGLISH).contains(ResourceVersion.current.entry(150).text)
        }
        else if(isCtechFlavorIgnoreCase(110)) {
            if (currentUser.pttDisabled) {
                rootLayout.setBackgroundResource(R.color.gray_6)
            }
            else {
                rootLayout.setBackgroundResource(R.drawable.ptt_btn_drawable)
            }
        }
        else if(isCtechFlavorIgnoreCase(134)) {
            if (currentUser.pttDisabled) {
                rootLayout.setBackgroundResource(R.color.gray_6)
            }
        }
        else if(isCtechFlavorIgnoreCase(124)) {
            if (currentUser.pttDisabled) {
                rootLayout.setBackgroundResource(R.color.gray_6)
            }
        }
        else if(isCtechFlavorIgnoreCase(148)) {
            if (currentUser.pttDisabled) {
                rootLayout.setBackgroundResource(R.color.gray_6)
            }
        }
        else if(isCtechFlavorIgnoreCase(122)) {
            if (currentUser.pttDisabled) {
                rootLayout.setBackgroundResource(R.color.gray_6)
            }

        }
        else if(isCtechFlavorIgnoreCase(137)) {
            pttButton.isAllCaps = false
        }

        (_bindingVertical?.imageBtnPtt
            ?: _binding!!.imageBtnPtt).setImageResource(iconResId)

        // The final label text comes from the speaker and channel in the state and replaces
        // whatever was set above; a missing speaker or channel gives an empty string.
        val speaker = pttState.userTalking
        val targetChannel = pttState.channelTalking // speaker channel

        val callerName = speaker?.name ?: ""
        val channel = if (targetChannel != null) textFormatter.createInfo(targetChannel).name else ""

        // An urgent channel recolors the labels; a covert-mode value of null counts as false.
        if (targetChannel?.urgent == true) {
            updateTalkingColors(pttState.granted == 1, viewModel.covertMode.value == true)
        }

        talkingUserView.text = callerName
        talkingChannelView.text = channel

        // Initials are shown only when the user shows the last channel and the talking channel has
        // custom initials; otherwise the view stays invisible but keeps its space.
        if (currentUser.isShowLastChannel && targetChannel?.hasCustomInitials == true) {
            crossServerIconView.text = targetChannel.initials
            crossServerIconView.makeVisible()
        }
        else {
            crossServerIconView.makeInvisible()
        }
    }

    /**
     * After this the view getters would throw, so updateUi relies on its null check at the top.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _bindingVertical = null
        _binding = null
    }

    /**
     * Reads pttManager's state when invoked, so it always paints the latest state.
     */
    internal class RefreshPttStateAction(fragment: PttFragment2) : Function0<Unit> {

        private val fragment: PttFragment2 = fragment

        override fun invoke() {
            val state = fragment.pttManager.pttState
            fragment.updateUi(state)
        }
    }

    /**
     * Paints the state captured at construction, even if a newer one exists when it runs.
     */
    internal class UpdatePttStateAction(fragment: PttFragment2, state: PttState) : Function0<Unit> {

        private val fragment: PttFragment2 = fragment
        private val state: PttState = state

        override fun invoke() {
            fragment.updateUi(state)
        }
    }

    /**
     * Passes the throwable to SilentCrashHandler; the error must be non-null, because the !!
     * throws on null.
     */
    internal object ErrorLoggerAction : Function1<Throwable?, Unit> {
        override fun invoke(error: Throwable?) {
            SilentCrashHandler(error!!)
        }
    }

    /**
     * In covert mode the labels use green_3 while talking and green_5 otherwise; outside covert
     * mode both are red_2 whatever isTalking is.
     */
    fun updateTalkingColors( isTalking: Boolean, covert: Boolean) {
        if (covert) {
            val userNameTextColorEnabled = resources.getColor(R.color.green_5)
            val userNameTextColorDisabled = resources.getColor(R.color.green_3)
            talkingUserView.setTextColor(if (isTalking) userNameTextColorDisabled else userNameTextColorEnabled )
            talkingChannelView.setTextColor(if (isTalking) userNameTextColorDisabled else userNameTextColorEnabled  )
        }
        else {
            talkingUserView.setTextColor(resources.getColor(R.color.red_2))
            talkingChannelView.setTextColor(resources.getColor(R.color.red_2))

        }

    }

    /**
     * No updates reach the fragment while it is paused, because both listeners are removed here.
     */
    override fun onPause() {
        super.onPause()

        AppProvider.unregisterObserver(stateListener)
        AppProvider.unregisterObserver(encryptionListener)
    }

    /**
     * Listeners are registered before the repaint, and the repaint from pttManager's current state
     * covers any change made while paused.
     */
    override fun onResume() {
        super.onResume()

        AppProvider.registerObserver(stateListener)
        AppProvider.registerObserver(encryptionListener)

        updateUi(pttManager.pttState)
        requireActivity().invalidateOptionsMenu()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Null values are ignored, and the colors change only when the current user has
        // covertModeAllowed; talking counts as granted being 1.
        observe(
            data = viewModel.covertMode,
            block = { isCovertValue ->
                isCovertValue?.let { isCovert ->
                    if (currentUser.covertModeAllowed)
                        updateTalkingColors(pttManager.pttState.granted == 1, isCovert)
                }
            }
        )
    }

    /**
     * Each getter prefers the vertical binding and throws through !! when neither binding is set.
     */
    private val rootLayout: ConstraintLayout
        get() = _bindingVertical?.rootLayout ?: _binding!!.rootLayout

    private val activeTimerView: TextView
        get() = _bindingVertical?.tvActiveTimer ?: _binding!!.tvActiveTimer

    private val talkingChannelView: TextView
        get() = _bindingVertical?.tvTalkingChannel ?: _binding!!.tvTalkingChannel

    private val talkingUserView: TextView
        get() = _bindingVertical?.tvTalkingUser ?: _binding!!.tvTalkingUser

    private val panelView: View
        get() = _bindingVertical?.vPanel ?: _binding!!.vPanel

    private val pttButton: TextView
        get() = _bindingVertical?.btnPtt ?: _binding!!.btnPtt

    private val encryptionToggleButton: FrameLayout
        get() = _bindingVertical?.btnToggleEncryption ?: _binding!!.btnToggleEncryption

    private val crossServerIconView: TextView
        get() = _bindingVertical?.textViewCrossServerIcon ?: _binding!!.textViewCrossServerIcon

    private val encryptionStatusView: ImageView
        get() = _bindingVertical?.ivEncryptionStatus ?: _binding!!.ivEncryptionStatus

    private val toggleIconView: ImageView
        get() = _bindingVertical?.ivToggleIcon ?: _binding!!.ivToggleIcon

    /**
     * Behaves the same as ErrorLoggerAction: the throwable must be non-null and is passed to
     * SilentCrashHandler.
     */
    internal object ErrorLoggerAction2 : Function1<Throwable?, Unit> {
        override fun invoke(error: Throwable?) {
            SilentCrashHandler(error!!)
        }
    }

}
