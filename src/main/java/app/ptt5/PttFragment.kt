/*
 * Drives a push-to-talk screen. It inflates the binding, turns touches on the big button into
 * setPtt(true/false) calls, and repaints labels, colours, images, the timer and the encryption
 * toggle from a PttState in updatePttState. Services are resolved lazily through Koin, and
 * observers and the model key listener are registered in onResume and removed in onPause. The
 * binding lives only between onCreateView and onDestroyView, so every view getter depends on that
 * window. The options menu is rebuilt from feature items on each invalidation, and the emergency
 * button's context menu lists urgent channels that onContextItemSelected joins by title.
 */
package app.ptt5

import app.contacts.selected
import android.annotation.SuppressLint
import android.app.Activity
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.norvivex.flex.ResourceVersion
import com.norvivex.flex.common.view.AudioInputWaveView
import com.norvivex.flex.ctech.R
import com.norvivex.flex.legacy.databinding.FragmentBigPttBinding
import java.util.ArrayList
import java.util.Collections
import java.util.Locale
import io.reactivex.android.schedulers.AndroidSchedulers
import app.disposables.CompositeDisposable
import org.koin.android.viewmodel.ext.android.viewModel
import org.koin.android.ext.android.get
import app.startup2.BaseSessionFragment
import app.contacts.ContactGroup
import app.contacts.ContactStore
import app.features2.FeatureManager
import app.feature.FeatureHelper
import app.feature.MenuEntry
import app.feature.ServiceCallbacks
import app.channel.ChannelEventListener
import app.channel.PlaylistView
import app.channels.ChannelListPresenter
import app.ptt.CallServiceContract
import app.ptt.PttState
import app.settings.AppPreferences
import app.sound.AudioControl
import app.model.Channel2
import app.model.User2
import app.model.isEmergencyAllowed
import app.model.isEmergencyReceiveAllowed
import app.model.isShowLastChannel
import app.log.AppLogger
import app.log.SilentCrashHandler
import app.map2.MapTileIndex
import app.util.ViewTextUtils
import app.viewutil.gone
import app.viewutil.invisible
import app.util.isCtechFlavorIgnoreCase
import app.util.isModel
import app.util.observe
import app.util.showToast
import app.viewutil.visible
import app.events.TaskCallbackAdapter
import app.core.IntentDumper
import app.core.UiThread2
import app.connection2.AppProvider
import garrolin.SecretWordCipher
import sidekey.helper.ModelKeyHandlerHelper
import sidekey.hytera.ModelKeyHandler
import sidekey.hytera.ModelKeyHandlerHolder
import feature.connectionquality.ConnectionQualityFeature
import feature.connectionquality.PingSource
import app.net.NetworkUtils

class PttFragment : BaseSessionFragment(), ContactGroup {
  /**
   * Each service is fetched from Koin on first access and then cached; the SYNCHRONIZED mode lets
   * only one thread run the lookup.
   */
  val menuProviderLazy: FeatureManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get() }
  val pttManagerLazy: CallServiceContract by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get() }
  val channelStateLazy: PlaylistView by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get() }
  val sessionHolderLazy: ContactStore by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get() }
  val encryptionStateLazy: SecretWordCipher by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get() }
  val connectionManagerLazy: AudioControl by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get() }
  val directManagerLazy: AppPreferences by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get() }

  /**
   * Set in onResume when a model key factory is available and cleared in onPause together with
   * resumeObserver, the listener added to ModelKeyHandler.listeners.
   */
  var modelKeyHandler: ModelKeyHandler? = null
  var resumeObserver: ChannelKeyListener? = null
  /**
   * Holds the activity cast in onAttach and is null after onDetach, in which case
   * onOptionsItemSelected reports items as unhandled.
   */
  var callbacks: ServiceCallbacks? = null
  /**
   * Maps each built menu item id, which is the entry's title resource, to its MenuEntry; it is
   * replaced wholesale on every onPrepareOptionsMenu.
   */
  var menuActions = hashMapOf<Int, MenuEntry>()
  var emergencyMenuEnabled = true

  val pttSubscriptions = CompositeDisposable()

  /**
   * onResume and onPause each pass a callback to subscribeFeature on this helper for the
   * connection quality feature.
   */
  val menuUpdates = FeatureHelper(ConnectionQualityFeature::class.java)

  /**
   * These getters force-unwrap binding, so they throw if read before onCreateView or after
   * onDestroyView; only audioWaveView returns null instead.
   */
  val toggleIconView: ImageView
    get() = binding!!.ivToggleIcon

  val timerView: TextView
    get() = binding!!.tvActiveTimer

  val rootView: View
    get() = binding!!.root

  val channelVerySmallView: TextView
    get() = binding!!.tvChannelVerySmallScreen

  val grantedChannelView: TextView
    get() = binding!!.tvGrantedChannel

  val grantedUserView: TextView
    get() = binding!!.tvGrantedUser

  val pttTextView: TextView
    get() = binding!!.tvPtt

  val sessionHolder: ContactStore
    get() = sessionHolderLazy

  val audioWaveView: AudioInputWaveView?
    get() = binding?.audioWave

  val encryptionToggleView: View
    get() = binding!!.btnToggleEncryption

  val crossServerIconView: TextView
    get() = binding!!.textViewCrossServerIcon

  val emergencyButtonView: View
    get() = binding!!.pttEmergencyButton

  /**
   * Non-null only from onCreateView until onDestroyView; updatePttState, updateEmergencyButton and
   * onUserUpdated check it before touching views.
   */
  var binding: FragmentBigPttBinding? = null

  val channelState: PlaylistView
    get() = channelStateLazy

  /**
   * Handed to feature getItems when the "conqua" config is on; every latency sample invalidates
   * the options menu, so onPrepareOptionsMenu runs again and rebuilds the items.
   */
  val timerTickListener = object : PingSource {
    override fun onLatencySample(sampleMs: Long) {
      activity?.invalidateOptionsMenu()
    }
  }

  val encryptionState: SecretWordCipher
    get() = encryptionStateLazy

  val encryptionStatusView: ImageView
    get() = binding!!.ivEncryptionStatus

  val pttImageView: ImageView
    get() = binding!!.imgBtnPtt

  val pttManager: CallServiceContract
    get() = pttManagerLazy

  val directManager: AppPreferences
    get() = directManagerLazy

  /**
   * This is the selected User2 from the contact store, read fresh on every access; its flags
   * (pttDisabled, isShowLastChannel, availabilityEnabled) steer most branches below.
   */
  val currentChannel: User2
    get() = sessionHolder.selected

  val uiSubscriptions = CompositeDisposable()

  val pttViewModelLazy: AvailabilityViewModel by viewModel()

  val pttStateListener = AudioStateListener(this)

  /**
   * Only a cleared channel list has an effect: the menu is invalidated on the UI thread, and any
   * thrown error goes to ThrowableLogger instead of propagating.
   */
  val channelEventListener = object : ChannelEventListener {
    override fun onChannelAdded(channel: Channel2) {
    }

    override fun onChannelsCleared() {
      UiThread2.runOnUiCatching({
        activity?.invalidateOptionsMenu()
      }, ThrowableLogger)
    }

    override fun onChannelUpdated(channel: Channel2) {
    }

    override fun onListUpdated() {
    }

    override fun onChannelRemoved(channel: Channel2) {
    }
  }

  val userEventListener = ActivityCallback(this)

  val nameFormatter = NetworkUtils()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Without this the framework would not call onPrepareOptionsMenu or onOptionsItemSelected for
    // this fragment.
    setHasOptionsMenu(true)
  }

  override fun onAttach(activity: Activity) {
    super.onAttach(activity)
    // A host that does not implement ServiceCallbacks fails at attach time with a
    // ClassCastException, not later when a menu item is chosen.
    try {
      callbacks = activity as ServiceCallbacks
    } catch (e: ClassCastException) {
      throw ClassCastException("Activity must implement OnActionCalback.")
    }
  }

  override fun onDetach() {
    super.onDetach()
    callbacks = null
  }

  /**
   * Pairs with onCreateContextMenu. The chosen item is matched back to a channel by its title,
   * using the same urgent-and-restricted filter, and each match is selected by channelId. If
   * nothing matches, a toast says the channel could not be joined. True is returned either way, so
   * the event counts as consumed.
   */
  override fun onContextItemSelected(item: MenuItem): Boolean {
    var channelSelected = false
    for (channel in channelState.visibleItems) {
      if (channel.name == item.title?.toString() && channel.urgent && channel.isRestrictedFor(currentChannel)) {
        channelState.select(channel.channelId)
        channelSelected = true
      }
    }

    if (!channelSelected) {
      context?.showToast(R.string.t_unable_to_join_channel, 0)
    }
    return true
  }

  fun getFormattedChannelName(channel: Channel2?): String {
    return nameFormatter.createInfo(channel).name
  }

  @SuppressLint("ClickableViewAccessibility")
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    binding = FragmentBigPttBinding.inflate(inflater, container, false)

    // The extra channel label, filled with the current item name in updatePttState, is shown only
    // on narrow screens.
    channelVerySmallView.visibility = if (IntentDumper.isNarrowScreen(requireActivity())) View.VISIBLE else View.GONE

    pttTextView.typeface = MapTileIndex.tertiaryTypeface
    channelVerySmallView.typeface = MapTileIndex.tertiaryTypeface
    grantedUserView.typeface = MapTileIndex.tertiaryTypeface
    grantedChannelView.typeface = MapTileIndex.tertiaryTypeface

    binding!!.btnPtt.setOnTouchListener(object : View.OnTouchListener {
      override fun onTouch(v: View, event: MotionEvent): Boolean {
        // While the selected user has PTT disabled, the touch is consumed and no setPtt call is
        // made.
        if (this@PttFragment.currentChannel.pttDisabled) {
          return true
        }

        // A press starts transmitting, and both release and cancel stop it, so a gesture taken
        // over by a parent still ends the transmission. Returning false leaves the button's own
        // touch handling in place.
        if (event.action == MotionEvent.ACTION_DOWN) {
          this@PttFragment.pttManager.setPtt(true, 0)
        } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
          this@PttFragment.pttManager.setPtt(false, 0)
        }
        return false
      }
    })

    encryptionToggleView.setOnLongClickListener(FragmentLongClickListener(this))

    emergencyButtonView.setOnClickListener(ClickListener(this, 0))
    // Registering the fragment makes a long press on the emergency button open
    // onCreateContextMenu; the button starts hidden and only updateEmergencyButton shows it.
    emergencyButtonView.setOnCreateContextMenuListener(this)
    emergencyButtonView.gone()

    // Paints the current state once at inflation; onResume repeats this after its listeners are
    // registered.
    val state = pttManager.pttState
    updatePttState(state)

    // For these flavors in portrait, the PTT image gets 50dp of padding on every side, converted
    // to pixels with rounding. At density 2.0 this is (100 + 0.5).toInt() = 100 px; at 1.5 it is
    // 75.5, truncated to 75.
    if ((isCtechFlavorIgnoreCase(101) ||
          isCtechFlavorIgnoreCase(160) ||
          isCtechFlavorIgnoreCase(162) ||
          isCtechFlavorIgnoreCase(163) ||
          isCtechFlavorIgnoreCase(164))) {
      if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
        val scale = resources.displayMetrics.density
        val padding = (50 * scale + 0.5f).toInt()
        pttImageView.setPadding(padding, padding, padding, padding)
      }
    }

    return rootView
  }

  override fun onPrepareOptionsMenu(menu: Menu) {
    // The field is reset here, while the local list declared below shadows it; the loop at the end
    // writes back through this.menuActions.
    menuActions = hashMapOf()

    // Clearing first keeps repeated invalidations from piling up duplicate items.
    menu.clear()
    menu.removeGroup(R.id.menu_group_user_action)

    val menuActions = ArrayList<MenuEntry>(64)
    // Each feature offers items for the current channel item. A feature returning null is skipped,
    // and a feature whose list contains any entry targeting ChannelListPresenter is dropped as a
    // whole.
    menuProviderLazy.getFeatures().forEach { service ->
      val menu = service.getItems(channelState.getCurrentItem()) ?: return@forEach

      if (menu.any { it.getTargetClass() == ChannelListPresenter::class.java }) {
        return@forEach
      }

      menuActions.addAll(menu)
    }

    // When the selected user's "conqua" config is on, features are asked a second time with the
    // latency listener, and those items join the same list.
    val enableConQua = currentChannel.getBooleanConfig("conqua")
    if (enableConQua) {
      menuProviderLazy.getFeatures().forEach { service ->
        val menu = service.getItems(timerTickListener) ?: return@forEach
        menuActions.addAll(menu)
      }
    }

    // Sorting before the loop matters because an item's position decides whether it is promoted to
    // the action bar.
    Collections.sort(menuActions, MenuEntry.ORDER_COMPARATOR)

    val ctx = requireContext()
    // The display counts as small if the density check says so or the width in dp is below 260.
    // For example, 480 px at density 2.0 is 240 dp, so small; 720 px at 2.0 is 360 dp, so not.
    var lowDisplaySize = IntentDumper.isLowDensityDevice(ctx)
    if (!lowDisplaySize) {
      val metrics = ctx.resources?.displayMetrics
      lowDisplaySize = metrics != null && metrics.widthPixels / metrics.density < 260
    }

    // On a normal display the first three sorted items are shown as action buttons and the rest go
    // to overflow; on a small display only the first is. The title resource id serves both as item
    // id and as title, and that id is what onOptionsItemSelected looks up.
    for ((showAsAction, action) in menuActions.withIndex()) {
      val menuItem = menu.add(
        R.id.menu_group_user_action,
        action.getTitle(),
        0,
        action.getTitle(),
      )

      when {
        !lowDisplaySize -> {
          if (showAsAction < 3) {
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
          } else {
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
          }
        }

        else -> {
          if (showAsAction < 1) {
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
          } else {
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
          }
        }
      }
      menuItem.setIcon(action.getIcon())

      this.menuActions.put(action.getTitle(), action)
    }
  }

  /**
   * Green when the view model reports available, red otherwise; used by the availability observer
   * and by updatePttState for urgent talking channels.
   */
  fun updateGrantedColors(available: Boolean) {
    if (available) {
      grantedUserView.setTextColor(resources.getColor(R.color.green_5))
      grantedChannelView.setTextColor(resources.getColor(R.color.green_5))
    } else {
      grantedUserView.setTextColor(resources.getColor(R.color.red_2))
      grantedChannelView.setTextColor(resources.getColor(R.color.red_2))
    }
  }

  /**
   * An item is handled only while callbacks are attached and the id was registered by the last
   * onPrepareOptionsMenu; the matching MenuEntry is then passed to the activity.
   */
  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    val callbacks = this.callbacks ?: return false
    if (!this.menuActions.containsKey(item.itemId)) {
      return false
    }

    callbacks.onEvent(this.menuActions[item.itemId]!!)
    return true
  }

  /**
   * Acts only for the emergency button. When the user may receive emergency calls, the menu lists
   * the names of visible urgent channels restricted for the selected user, with ids 0..n-1. With
   * receiving disabled or no such channel, a toast explains and the menu is left untouched. super
   * is called in every case.
   */
  override fun onCreateContextMenu(menu: ContextMenu, view: View, menuInfo: ContextMenu.ContextMenuInfo?) {
    if (view == emergencyButtonView) {
      if (currentChannel.isEmergencyReceiveAllowed()) {
        val channels: ArrayList<String> = arrayListOf()
        channelState.visibleItems.forEach { channel ->
          if (channel.urgent && channel.isRestrictedFor(currentChannel)) {
            channels.add(channel.name)
          }
        }

        if (channels.size > 0) {
          menu.clear()
          for ((i, title) in channels.withIndex()) {
            menu.add(0, i, 0, title)
          }

          emergencyMenuEnabled = true
        } else {
          emergencyMenuEnabled = false
          context?.showToast(R.string.t_no_emergency_channels_available, 0)
        }
      } else {
        emergencyMenuEnabled = false
        context?.showToast(R.string.t_receive_emergency_disabled, 0)
      }
    }

    super.onCreateContextMenu(menu, view, menuInfo)
  }

  /**
   * Both subscription groups are cleared and then the binding is dropped; from here on, the
   * force-unwrapping view getters must not be read.
   */
  override fun onDestroyView() {
    super.onDestroyView()
    uiSubscriptions.clear()
    pttSubscriptions.clear()

    binding = null
  }

  /**
   * Undoes what onResume set up. The model key listener is removed and both fields are nulled,
   * this fragment leaves the contact store's groups, and the three AppProvider observers are
   * unregistered.
   */
  override fun onPause() {
    super.onPause()
    menuUpdates.subscribeFeature(ConsumerDispatcher(this, 0))

    if (null != modelKeyHandler) {
      AppLogger.verbose(RemoveHyteraListenerMessage)
      val observer = resumeObserver
      if (observer != null && modelKeyHandler != null) {
        ModelKeyHandler.listeners.remove(observer)
      }
      modelKeyHandler = null
      resumeObserver = null
    }

    sessionHolder.removeGroup(this)

    AppProvider.unregisterObserver(pttStateListener)
    AppProvider.unregisterObserver(channelEventListener)
    AppProvider.unregisterObserver(userEventListener)
  }

  /**
   * The emergency button is refreshed only when the selected user id is not -1. The fragment then
   * joins the contact store's groups and registers the three observers before reading pttState. It
   * then repaints and invalidates the menu so it is rebuilt from current features.
   */
  override fun onResume() {
    super.onResume()
    if (currentChannel.id != -1) {
      updateEmergencyButton(currentChannel)
    }

    sessionHolder.addGroup(this)

    AppProvider.registerObserver(pttStateListener)
    AppProvider.registerObserver(channelEventListener)
    AppProvider.registerObserver(userEventListener)

    val session = pttManager.pttState

    updatePttState(session)
    requireActivity().invalidateOptionsMenu()
    menuUpdates.subscribeFeature(TaskCallbackAdapter(this, 1))

    // A key handler and its listener are created only when the model key factory reports
    // availability. The listener goes into the shared listeners list and is removed again in
    // onPause.
    if (ModelKeyHandler.factory.isAvailable()) {
      this.modelKeyHandler = ModelKeyHandlerHolder.create(ModelKeyHandlerHelper())
      AppLogger.verbose(AddHyteraListenerMessage)
      val observer = ChannelKeyListener(this)
      resumeObserver = observer
      if (modelKeyHandler != null) {
        ModelKeyHandler.listeners.add(observer)
      }
    }
  }

  /**
   * Recording flags are mapped to false while the audio wave setting is off. On true, distinct
   * audio levels are observed on the main thread and fed to WaveViewUpdater, and TaskRunnable runs
   * when that stream ends. On false, uiSubscriptions is cleared. Outer errors go to
   * SubscriptionErrorLogger and inner ones to ErrorReporter.
   */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    pttSubscriptions.add(
      connectionManagerLazy.observeRecording()
        .map { record -> directManager.isAudioWaveEnabled() && record }
        .subscribe({ recording ->
          if (recording) {
            uiSubscriptions.add(connectionManagerLazy.audioLevels()
              .distinctUntilChanged()
              .observeOn(AndroidSchedulers.mainThread())
              .doFinally(TaskRunnable(this, 0))
              .subscribe(WaveViewUpdater(this), ErrorReporter))
          } else {
            uiSubscriptions.clear()
          }
        }, SubscriptionErrorLogger)
    )

    // Availability recolours the granted labels only when a value is present and the selected user
    // has availabilityEnabled.
    observe(pttViewModelLazy.availability) { available: Boolean? ->
      if (available != null && currentChannel.availabilityEnabled) {
        updateGrantedColors(available)
      }
    }
  }

  /**
   * Runs on the UI thread and does nothing once the binding is gone. A PTT-disabled user gets the
   * no-PTT image, disabled text and grey labels; anyone else gets the standby look. The emergency
   * button is then re-evaluated for the given user.
   */
  override fun onUserUpdated(user: User2) {
    UiThread2.runOnUi {
      if (binding != null) {
        if (user.pttDisabled) {
          pttImageView.setImageResource(R.drawable.noptt)
          pttTextView.setText(R.string.push_to_talk_disabled)
          pttTextView.setTextColor(resources.getColor(R.color.gray_5))
          channelVerySmallView.setTextColor(resources.getColor(R.color.gray_5))
          grantedUserView.setTextColor(resources.getColor(R.color.gray_5))
          grantedChannelView.setTextColor(resources.getColor(R.color.gray_5))
        } else {
          pttImageView.setImageResource(R.drawable.ptt_standby)
          pttTextView.setText(R.string.push_to_talk)
          pttTextView.setTextColor(resources.getColor(R.color.ptt_btn_text_color))
          channelVerySmallView.setTextColor(resources.getColor(R.color.ptt_btn_text_color))
          grantedUserView.setTextColor(resources.getColor(R.color.ptt_btn_text_color))
          grantedChannelView.setTextColor(resources.getColor(R.color.ptt_btn_text_color))
        }
        updateEmergencyButton(user)
      }
    }
  }

  /**
   * Rereads pttState from the manager when invoked and repaints only if it is not null.
   */
  class RefreshPttStateTask(private val fragment: PttFragment) : () -> Unit {
    override fun invoke() {
      fragment.pttManager.pttState?.let {
        fragment.updatePttState(it)
      }
    }
  }

  /**
   * Derives the whole screen from one PttState and returns early without a binding. The order of
   * steps matters: later blocks overwrite colours, images, texts and icon levels set by earlier
   * ones, so a change to one block must be checked against those after it.
   */
  @SuppressLint("SetTextI18n")
  fun updatePttState(session: PttState) {
    if (binding == null) {
      return
    }
    // granted == 1 marks the active case. callColor and idleColor are both green_5 unless one of
    // the two flavor checks switches idle to green_3.
    val active = session.granted == 1
    val currentChannelName = channelState.getCurrentItem().name
    var callColor = resources.getColor(R.color.green_5)
    var idleColor = resources.getColor(R.color.green_5)

    if (isCtechFlavorIgnoreCase(148)) {
      callColor = resources.getColor(R.color.green_5)
      idleColor = resources.getColor(R.color.green_3)
    } else if (isCtechFlavorIgnoreCase(122)) {
      callColor = resources.getColor(R.color.green_5)
      idleColor = resources.getColor(R.color.green_3)
    }

    // The timer shows only while the channel state has items. While loading, it shows the
    // remaining seconds plus getPosition(). With getDuration() 5,500 ms ahead of now and position
    // 3, the text ends in 5 + 3 = 8, since the millisecond difference is divided by 1000 with
    // truncation. It is coloured idle only when requested and active, and grey otherwise. When not
    // loading, it shows the locked text in red.
    if (channelState.hasItems()) {
      timerView.visible()
    } else {
      timerView.gone()
    }

    if (channelState.isLoading()) {
      val left = channelState.getDuration() - System.currentTimeMillis()
      if (channelState.hasItems()) {
        timerView.text = getString(R.string.active_for) + "  " + (left / 1000L + channelState.getPosition()) + " "
      }

      if (session.requested && active) {
        timerView.setTextColor(idleColor)
      } else {
        timerView.setTextColor(Color.GRAY)
      }
    } else {
      timerView.setText(R.string.locked)
      timerView.setTextColor(Color.RED)
    }

    channelVerySmallView.text = currentChannelName

    var lockLabelText = R.string.push_to_talk
    var lockLabelColor = R.color.ptt_btn_text_color
    var lockimage = R.drawable.ptt_standby
    var callActiveText = R.string.push_to_talk_pressed
    if (isCtechFlavorIgnoreCase(137)) {
      callActiveText = R.string.push_to_talk_active
    }

    // For a PTT-disabled user, the disabled image, label and colour are chosen here. The text
    // colours set in this block are overwritten further down, and the later branches carry the
    // disabled look through lockimage, lockLabelText and lockLabelColor. Level 4 on the toggle
    // icon is set again below when encryption is fully enabled.
    if (currentChannel.pttDisabled) {
      lockimage = R.drawable.noptt
      lockLabelText = R.string.push_to_talk_disabled
      lockLabelColor = R.color.text_disabled
      pttTextView.setTextColor(resources.getColor(R.color.text_disabled))
      crossServerIconView.setTextColor(resources.getColor(R.color.text_disabled))
      ViewTextUtils.tintDrawables(crossServerIconView, resources.getColor(R.color.text_disabled))
      channelVerySmallView.setTextColor(resources.getColor(R.color.text_disabled))

      grantedUserView.setTextColor(resources.getColor(R.color.text_disabled))
      grantedChannelView.setTextColor(resources.getColor(R.color.text_disabled))

      toggleIconView.setImageLevel(4)
    } else {
      toggleIconView.setImageLevel(0)
    }

    if (currentChannel.isShowLastChannel) {
      grantedUserView.visible()
      grantedChannelView.visible()
    } else {
      grantedUserView.gone()
      grantedChannelView.gone()
    }

    // With a granted state and a granted user, the labels first show that user and the formatted
    // channel, falling back to an empty name and a new Channel2. When grantedInfo is blank,
    // channelState also gets the user name as title, a refresh and the channel's id as index.
    if (session.granted != 0 && session.grantedUser != null) {
      this.encryptionStatusView.visible()
      val userName = session.grantedUser?.name ?: ""
      val channel = session.grantedUser?.channel ?: Channel2()
      if (currentChannel.isShowLastChannel && channel.hasCustomInitials) {
        crossServerIconView.visible()
      } else {
        crossServerIconView.gone()
      }

      val grantedInfo = session.grantedInfo
      if (grantedInfo.isNullOrBlank()) {
        this.grantedUserView.text = userName
        this.grantedChannelView.text = getFormattedChannelName(channel)
        channelState.setTitle(userName)
        channelState.refresh()
        channelState.setIndex(channel.channelId)
      } else {
        grantedUserView.setText(userName)
        grantedChannelView.setText(getFormattedChannelName(channel))
      }

      // A visible speaker shows the standby image during emergency calls
      if (session.grantedUser?.hidden == false) {
        val isEmergencyCall = session.grantedUser?.emergency == true || channelState.getCurrentItem().pending
        if (isEmergencyCall) {
          pttImageView.setImageResource(lockimage)
        } else {
          pttImageView.setImageResource(R.drawable.ptt_active)
        }
      } else {
        // A null or hidden granted user always gets the active image.
        pttImageView.setImageResource(R.drawable.ptt_active)
      }
    } else {
      // Without a granted user, the idle image is used, the encryption status is made invisible,
      // and the labels show the channel state title and the item at getCount().
      pttImageView.setImageResource(lockimage)

      this.encryptionStatusView.invisible()
      this.grantedUserView.text = channelState.getTitle()
      val currentChannel = channelState.getItemAt(channelState.getCount())
      this.grantedChannelView.text = nameFormatter.createInfo(currentChannel).name
    }

    // The flag is false in two cases: requested while granted == 1, or granted == 2 while not
    // requested, with no emergency from the granted user and no pending current item. For example,
    // requested = true with granted = 1 gives false and the green active look; requested = true
    // with granted = 0 gives true and the red requested look.
    val inactiveInLocalEmergency = !(session.requested && active) && !(session.granted == 2 && !session.requested && session.grantedUser?.emergency != true && !channelState.getCurrentItem().pending)
    val iconLevel: Int
    val updateIndicators: Boolean
    var toggleLevel: Int
    // A request that is not yet active paints the red background in the call colour and sets
    // iconLevel 0; otherwise the idle branch uses the lock label colour. Both set toggleLevel 1.
    // The active branch below uses green_7, the idle colour, the active text and toggleLevel 0.
    if (inactiveInLocalEmergency) {
      if (session.requested) {
        rootView.setBackgroundResource(R.color.red_5)
        pttImageView.setImageResource(R.drawable.ic_ptt_inactive)
        pttTextView.setTextColor(callColor)

        crossServerIconView.setTextColor(callColor)
        ViewTextUtils.tintDrawables(crossServerIconView, callColor)
        channelVerySmallView.setTextColor(callColor)

        grantedUserView.setTextColor(callColor)
        grantedChannelView.setTextColor(callColor)

        pttTextView.text = getString(lockLabelText)
        iconLevel = 0
        updateIndicators = false
      } else {
        rootView.setBackgroundColor(idleColor)
        pttTextView.setTextColor(resources.getColor(lockLabelColor))
        crossServerIconView.setTextColor(resources.getColor(lockLabelColor))
        ViewTextUtils.tintDrawables(crossServerIconView, resources.getColor(lockLabelColor))
        channelVerySmallView.setTextColor(resources.getColor(lockLabelColor))
        grantedUserView.setTextColor(resources.getColor(lockLabelColor))
        grantedChannelView.setTextColor(resources.getColor(lockLabelColor))
        pttTextView.text = getString(lockLabelText)

        // iconLevel is one less than userTalkState, so a talk state of 1 yields 0, which hides the
        // encryption status view below, and 3 yields level 2.
        iconLevel = session.userTalkState - 1
        updateIndicators = true
      }
      toggleLevel = 1
    } else {
      rootView.setBackgroundResource(R.color.green_7)
      pttTextView.setTextColor(idleColor)
      crossServerIconView.setTextColor(idleColor)
      ViewTextUtils.tintDrawables(crossServerIconView, idleColor)
      channelVerySmallView.setTextColor(idleColor)
      grantedUserView.setTextColor(idleColor)
      grantedChannelView.setTextColor(idleColor)
      pttTextView.text = getString(callActiveText)

      iconLevel = session.userTalkState - 1
      updateIndicators = true
      toggleLevel = 0
    }

    // Only positive levels are shown; zero or below hides the view, even if it was made visible
    // earlier in this method.
    if (iconLevel > 0) {
      this.encryptionStatusView.setImageLevel(iconLevel)
    } else {
      encryptionStatusView.visibility = View.GONE
    }

    // With encryption fully enabled, active encryption adds 2, so the toggle icon level is 0 or 1
    // without it and 2 or 3 with it. A PTT-disabled user always gets level 4. Otherwise both
    // encryption views are made invisible.
    val state = encryptionState
    if (state.isFullyEnabled()) {
      if (state.isEncryptionActive()) {
        toggleLevel += 2
      }

      encryptionToggleView.visible()
      toggleIconView.visible()

      if (currentChannel.pttDisabled) {
        toggleIconView.setImageLevel(4)
      } else {
        toggleIconView.setImageLevel(toggleLevel)
      }
    } else {
      encryptionToggleView.invisible()
      toggleIconView.invisible()
    }

    // The direct-call info label follows the preference flag on each repaint.
    if (directManager.isDirectCallActive()) {
      val targetUserView = binding!!.tvDirectInfo
      targetUserView.visible()
    } else {
      val targetUserView = binding!!.tvDirectInfo
      targetUserView.gone()
    }

    // These flavor tweaks run after the main branches and so override them; only the first
    // matching flavor check applies. For flavor 150, all caps is turned off when the label's
    // lowercase text contains the registry keyword. Several flavors switch to a grey background
    // for PTT-disabled users.
    if (isCtechFlavorIgnoreCase(150)) {
      pttTextView.isAllCaps = !pttTextView.text.toString().lowercase(Locale.ENGLISH).contains(
        ResourceVersion.registry.find(150).keyword,
      )
    } else if (isCtechFlavorIgnoreCase(110)) {
      if (session.granted == 2 && updateIndicators) {
        rootView.setBackgroundResource(R.color.green_7)
      } else if (currentChannel.pttDisabled) {
        rootView.setBackgroundResource(R.color.gray_6)
      }
    } else if (isCtechFlavorIgnoreCase(134)) {
      if (currentChannel.pttDisabled) {
        rootView.setBackgroundResource(R.color.gray_6)
      }
    } else if (isCtechFlavorIgnoreCase(124)) {
      if (currentChannel.pttDisabled) {
        rootView.setBackgroundResource(R.color.gray_6)
      }
    } else if (isCtechFlavorIgnoreCase(148)) {
      if (currentChannel.pttDisabled) {
        rootView.setBackgroundResource(R.color.gray_6)
      }
    } else if (isCtechFlavorIgnoreCase(122)) {
      if (currentChannel.pttDisabled) {
        rootView.setBackgroundResource(R.color.gray_6)
      }
    } else if (isCtechFlavorIgnoreCase(137)) {
      pttTextView.isAllCaps = false
    } else if (isCtechFlavorIgnoreCase(132)) {
      if (currentChannel.pttDisabled) {
        rootView.setBackgroundResource(R.color.gray_6)
      }
    } else if (isCtechFlavorIgnoreCase(169) && currentChannel.pttDisabled) {
      rootView.setBackgroundResource(R.color.gray_6)
    }

    val actualUser: User2? = session.userTalking
    val actualChannel: Channel2? = session.channelTalking

    val userName = actualUser?.name ?: ""
    // Availability colouring is applied again only when updateIndicators is set and the talking
    // channel is urgent. It uses the last value the view model holds, and a missing value counts
    // as unavailable.
    if (updateIndicators && actualChannel != null && actualChannel.urgent) {
      updateGrantedColors(pttViewModelLazy.availability.value == true)
    }

    // These assignments override the granted labels set earlier in this method, so the labels end
    // up showing the talking user and channel, with an empty user name when nobody is talking.
    grantedUserView.text = userName
    grantedChannelView.text = getFormattedChannelName(actualChannel)

    // The cross-server icon is finally shown, with the channel initials as text, only when the
    // user shows the last channel and the talking channel has custom initials; this replaces the
    // visibility decided in the granted block.
    if (currentChannel.isShowLastChannel) {
      if (actualChannel != null && actualChannel.hasCustomInitials) {
        crossServerIconView.text = actualChannel.initials
        crossServerIconView.visible()
      } else {
        crossServerIconView.gone()
      }
    } else {
      crossServerIconView.gone()
    }
  }

  /**
   * Shows the emergency button when the user may use emergency, the device key is not stored or
   * emergency is not locked, and the device model is not "PNC360S"; otherwise hides it. Does
   * nothing without a binding.
   */
  fun updateEmergencyButton(selectedUser: User2) {
    if (binding == null) {
      return
    }
    if (selectedUser.isEmergencyAllowed() && (!directManager.hasDeviceKey(IntentDumper.getDeviceKey(requireContext())) || !directManager.isEmergencyLocked()) && !isModel("PNC360S")) {
      emergencyButtonView.visible()
      return
    }
    emergencyButtonView.gone()
  }

  /**
   * Paints a captured state rather than rereading it, and only while the fragment is attached to
   * an activity; updatePttState adds its own binding check.
   */
  class UpdatePttStateTask(private val fragment: PttFragment, private val session: PttState) : () -> Unit {
    override fun invoke() {
      if (fragment.activity != null) {
        fragment.updatePttState(session)
      }
    }
  }

  /**
   * Each of these four loggers hands the throwable to SilentCrashHandler and does nothing else.
   * ThrowableLogger serves channel-list callbacks, and SubscriptionErrorLogger serves the
   * recording stream.
   */
  object CallbackErrorLogger : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
      SilentCrashHandler(p1)
    }
  }

  object SubscriptionErrorLogger : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
      SilentCrashHandler(p1)
    }
  }

  object ErrorLogger : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
      SilentCrashHandler(p1)
    }
  }

  object ThrowableLogger : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
      SilentCrashHandler(p1)
    }
  }

  companion object {
    const val DEFAULT_STATE = 0
  }
}
