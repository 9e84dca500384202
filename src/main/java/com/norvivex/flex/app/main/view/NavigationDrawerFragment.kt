/*
 * Runs the side menu of the main drawer screen. It inflates the header and menu list, sizes the
 * title, and passes drawer open/close requests and menu selections between DrawerViewModel and the
 * hosting activity. The host must set drawerLayout, drawerToggle and navView, because several
 * members dereference them with !!. Each resume registers a contact observer, attaches the view
 * model's menu adapter, subscribes to its relays, refreshes the title and binds the profile
 * presenter, and onPause reverses the registration, binding and adapter. When the FragmentEvent
 * feature is enabled, the profile presenter calls back onSelected and onResult to show the current
 * role and status and to navigate.
 */
package com.norvivex.flex.app.main.view

import app.contacts.selected
import android.content.Intent
import app.startup2.BaseFlexActivity as BaseActivity
import com.norvivex.flex.features.accounts.AccountsActivity as CustomServerEditActivity
import android.content.res.Configuration
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvivex.flex.AppPreferences
import com.norvivex.flex.FontSize
import com.norvivex.flex.ctech.R
import com.norvivex.flex.legacy.databinding.FragmentNavigationDrawerBinding
import app.connection2.AppProvider
import app.contacts.ContactSettings
import app.contacts.ContactStore
import app.common.RxLog as Tracer
import app.core.UiThread2
import core.isLargeFontForced
import app.drawer.ClearSelectionMessage
import app.drawer.DrawerViewModel
import app.drawer.ScrollNextMessage
import app.drawer.ScrollPrevMessage
import app.drawer.UpdateActionMessage
import app.feature.FeatureHelper
import app.feature.MenuEntry
import app.log.AppLogger
import app.model.User2
import app.net.NetworkUtils
import app.userprofile.CurrentProfileNavigationLog
import app.userprofile.FragmentEvent
import app.userprofile.UserProfilesModel
import userprofile2.UserProfileCallbacks
import reactive.Subject
import app.startup2.BaseSessionFragment
import startup.ProfileStatusClickListener
import userprofile.ProfileOption
import userprofile.Role
import userprofile.Status
import app.util.KeyboardUtils
import util.isFlavor as isBrandingActive
import util.makeGone
import util.makeVisible

//------------------------------------------------------------------------------------------------//

class NavigationDrawerFragment : BaseSessionFragment(), UserProfileCallbacks {

  /**
   * Used as the log tag for the selected-action chain in onResume.
   */
  private val TAG = "NavigationDrawerFragment"

  private var _binding: FragmentNavigationDrawerBinding? = null
  /**
   * Valid only between onCreateView and onDestroyView, so callbacks that may come later
   * (onSelected, updateTitle) check _binding first.
   */
  private val binding get() = _binding!!

  /**
   * Scoped to this fragment, so the same DrawerViewModel and its menu adapter persist across
   * pause, resume and view recreation.
   */
  private val viewModel by lazy { ViewModelProvider(this).get(DrawerViewModel::class.java) }
  fun drawerViewModel() = viewModel
  private val networkUtils = NetworkUtils()

  /**
   * Assigned by the host. setDrawerOpen and onDestroyView do nothing with it while it is null.
   */
  var drawerLayout: DrawerLayout? = null
  var drawerToggle: ActionBarDrawerToggle? = null

  var navView: View? = null

  private val contactListener = ContactListener()
  /**
   * Removed from drawerLayout in onDestroyView, so a drawer that outlives this view stops driving
   * the presenter.
   */
  val drawerListener = object : DrawerLayout.DrawerListener {

    override fun onDrawerStateChanged(newState: Int) { }

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
      // Emits true only when more than 80% of the drawer is showing. An offset of 0.5 emits false
      // and 0.85 emits true. It fires on every slide step, so the same value repeats.
      drawerOffsetSubject.onNext(slideOffset > 0.8f)
    }

    override fun onDrawerOpened(drawerView: View) {
      // Profile updates are bound here and unbound in onDrawerClosed, so the presenter only drives this view
      // while the drawer is shown.
      bindPresenter()
      activity?.let { KeyboardUtils.setSoftKeyboardVisible(it, false) }
      isAdded
    }

    override fun onDrawerClosed(drawerView: View) {
      unbindPresenter()
    }

  }

  /**
   * Receives the open-enough flag from onDrawerSlide for any subscriber.
   */
  val drawerOffsetSubject = Subject<Boolean>()

  //----------------------------------------------------------------------------------------------//

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

    _binding = FragmentNavigationDrawerBinding
        .inflate(inflater, container, false)

    // Needed for onOptionsItemSelected to receive the home button.
    setHasOptionsMenu(true)

    val appContext = requireContext().applicationContext

    // The device check forces the largest title size
    val fontSize = if (isLargeFontForced(appContext)) FontSize.LARGE else AppPreferences(appContext).fontSize
    // Maps the preference to 14, 20 or 28 sp. A forced large font always gives 28 sp.
    when (fontSize) {
      FontSize.SMALL -> binding.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
      FontSize.MEDIUM -> binding.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
      FontSize.LARGE -> binding.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28f)
    }

    when {
      // Only the first matching flavor sets a logo. If neither matches, the layout's own image
      // stays.
      isBrandingActive(101) -> binding.ivLogo.setImageResource(R.drawable.company_logo_aina_white)
      isBrandingActive(163) -> binding.ivLogo.setImageResource(R.drawable.company_logo_ptt100_white)
    }

    // The accounts button shows only with two or more saved accounts. Zero or one hides it.
    when (AppPreferences(appContext).getAccounts().size) {
      in 0..1 -> binding.btnAccounts.setVisibility(View.GONE)
      else -> binding.btnAccounts.setVisibility(View.VISIBLE)
    }
    binding.btnAccounts.setOnClickListener { onLoginSettingsCustomServerClick() }

    return binding.root
  }

  //----------------------------------------------------------------------------------------------//

  override fun onDestroyView() {
    super.onDestroyView()
    drawerLayout?.let { dl ->
      dl.removeDrawerListener(drawerListener)
    }
    // Clearing the reference lets the views be collected. Any later use of binding throws.
    _binding = null
  }

  //----------------------------------------------------------------------------------------------//

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    // Throws if the host never set drawerToggle.
    val drawerToggle = drawerToggle!!
    return when {
      // Handles only the home item, and only while the drawer indicator is enabled. Everything
      // else returns false so other handlers can take it.
      item.itemId == android.R.id.home && drawerToggle.isDrawerIndicatorEnabled -> {
        drawerToggle.onOptionsItemSelected(item); true
      }
      else -> false
    }
  }

  //----------------------------------------------------------------------------------------------//

  override fun onPause() {
    // Pairs with registration in onResume, so title updates stop while paused.
    AppProvider.unregisterObserver(contactListener)

    // Unbinds whatever the drawer state is, so a pause with the drawer open also detaches the
    // presenter.
    unbindPresenter()

    // The adapter belongs to the view model and outlives this view; detaching it lets the
    // RecyclerView go, and onResume reattaches it.
    binding.rvMenu.setAdapter(null)

    super.onPause()
  }

  //------------------------------------------------//

  override fun onResume() {
    super.onResume()
    AppProvider.registerObserver(contactListener)

    val adapter = viewModel.menu
    // A new layout manager is set on each resume, together with reattaching the adapter.
    binding.rvMenu.setLayoutManager(LinearLayoutManager(context))
    binding.rvMenu.setAdapter(adapter)

    // Open and close requests from the view model are applied on the main thread through
    // setDrawerOpen.
    viewModel.drawerOpenRelay.observeOnMain { open ->
      setDrawerOpen(open)
    }

    // Selected actions are logged under TAG and forwarded to the host, which must be a
    // MainDrawerActivity or the cast throws.
    viewModel.selectedActionRelay
        .compose(Tracer.LoggingChain(TAG, "onResume")).observeOnMain { action ->
      (activity as MainDrawerActivity).onDrawerAction(action)
    }

    updateTitle()
    // This only takes effect if the drawer is already open. Otherwise onDrawerOpened binds later.
    bindPresenter()
  }

  //------------------------------------------------//

  override fun onResult(action: MenuEntry?) {
    // A local copy lets the smart cast to MainActivity hold.
    val activity = activity
    // Navigation happens only under a MainActivity host, and action must be non-null there.
    if (activity is MainActivity) {
      activity.navigateTo(action!!, false)
      drawerLayout?.closeDrawers()
    }
  }

  //------------------------------------------------//

  override fun onSelected(selectedRole: Role?, selectedStatus: Status?) {
    // The presenter may call back after the view is destroyed, so this returns without touching
    // views.
    if (_binding == null) return

    // Empty role and empty status together hide and unfocus the whole row. Otherwise the row
    // becomes clickable and each part is decided separately.
    if (selectedRole == ProfileOption.EMPTY_ROLE && selectedStatus == ProfileOption.EMPTY_STATUS) {
      binding.profileStatusLayout.makeGone()
      binding.profileStatusLayout.isFocusable = false
    } else {
      binding.profileStatusLayout.makeVisible()
      binding.profileStatusLayout.isFocusable = true
      binding.profileStatusLayout.setOnClickListener(ProfileStatusClickListener)

      when {
        // Role text shows only for a non-empty role that has a name.
        selectedRole == ProfileOption.EMPTY_ROLE -> binding.tvProfileRole.makeGone()

        selectedRole?.name != null -> {
          binding.tvProfileRole.makeVisible()
          binding.tvProfileRole.text = selectedRole.name
        }

        else -> binding.tvProfileRole.makeGone()
      }

      when {
        // An empty status hides both the text and the icon.
        selectedStatus == ProfileOption.EMPTY_STATUS -> {
          binding.tvProfileStatus.makeGone()
          binding.ivProfileIcon.makeGone()
        }

        else -> {
          when {
            selectedStatus?.name != null -> {
              binding.tvProfileStatus.makeVisible()
              binding.tvProfileStatus.text = selectedStatus.name
            }

            else -> binding.tvProfileStatus.makeGone()
          }

          when {
            // A color of 0 counts as no color and hides the icon. Any other color fills the icon
            // with no outline.
            selectedStatus != null && selectedStatus.color != 0 -> {
              binding.ivProfileIcon.makeVisible()
              binding.ivProfileIcon.setInnerColorInt(selectedStatus.color)
              binding.ivProfileIcon.setOutlineWidth(0f)
            }

            else -> binding.ivProfileIcon.makeGone()
          }
        }
      }
    }
  }

  //----------------------------------------------------------------------------------------------//

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    // Same drawerToggle precondition as in onOptionsItemSelected.
    val dt = drawerToggle!!
    // Reload the themed up indicator, then resync the toggle
    dt.onConfigurationChanged(newConfig)
    dt.syncState()
  }

  //----------------------------------------------------------------------------------------------//

  fun setDrawerOpen(open: Boolean) {
    // Both branches need navView and drawerLayout. If either is null, nothing happens.
    when(open) {
      true -> {
        navView?.let { navView ->
          drawerLayout?.openDrawer(navView)
        }
      }
      false -> {
        navView?.let { navView ->
          drawerLayout?.closeDrawer(navView)
        }
      }
    }
  }

  //----------------------------------------------------------------------------------------------//

  private fun onLoginSettingsCustomServerClick() {
    (context as? BaseActivity)?.let {
      // Opens the accounts screen only when the context is a BaseActivity. Any other context just
      // logs a debug message.
      val intent = Intent(it, CustomServerEditActivity::class.java)
      startActivity(intent)
    }
      ?: AppLogger.debug { "onLoginSettingsCustomServerClick: Error! Base activity is null" }
  }

  //----------------------------------------------------------------------------------------------//

  private fun updateTitle() {
    // Skipped when there is no view. The title joins the network name for the selected user's
    // channel with the user's name.
    _binding?.let { binding ->
      val contactStore = AppProvider.getComponent(ContactStore::class.java)
      val user = contactStore.selected
      val netInfo = networkUtils.createInfo(user.channel)
      // For example, channel "Net 2" and user "Unit 7" give "Net 2 : Unit 7".
      val status = "${netInfo.name} : ${user.name}"
      binding.tvTitle.setText(status)
    }
  }

  //----------------------------------------------------------------------------------------------//

  private fun bindPresenter() {
    // Reads isDrawerOpen, which needs navView. A closed drawer leaves the presenter unbound until
    // onDrawerOpened.
    if (isDrawerOpen) {
      FeatureHelper(FragmentEvent::class.java).whenEnabled { event ->
        val model = event.model() as UserProfilesModel
        model.profileCache?.bindView(this@NavigationDrawerFragment)
      }
    }
  }

  /**
   * Unbinds without checking the drawer state, so both closing and pausing detach the view.
   */
  private fun unbindPresenter() {
    FeatureHelper(FragmentEvent::class.java).whenEnabled { event ->
      val model = event.model() as UserProfilesModel
      model.profileCache?.unbindView(this@NavigationDrawerFragment)
    }
  }

  //----------------------------------------------------------------------------------------------//

  val isDrawerOpen: Boolean get() {
    // A null drawerLayout gives false. navView must be non-null whenever drawerLayout is set.
    return if (drawerLayout?.isDrawerOpen(navView!!) == true) {
      true
    } else false
  }

  //----------------------------------------------------------------------------------------------//

  fun selectPrevious() {
    val adapter = viewModel.menu
    AppLogger.verbose(ScrollPrevMessage(adapter))
    // Moves the selection one row up, for example from 3 to 2, then redraws the whole list.
    val position = adapter.selectedPosition - 1
    adapter.selectPosition(position)
    adapter.notifyDataSetChanged()
  }

  fun selectNext() {
    val adapter = viewModel.menu
    AppLogger.verbose(ScrollNextMessage(adapter))
    // Moves the selection one row down, for example from 3 to 4, then redraws the whole list.
    val position = adapter.selectedPosition + 1
    adapter.selectPosition(position)
    adapter.notifyDataSetChanged()
  }

  fun updateSelectedAction(action: MenuEntry?) {
    // The title is looked up from the action's string resource only when action is non-null.
    AppLogger.verbose {
      "updateSelectedAction " + when {
        action != null -> {
          "title=" + resources.getString(action.title) + ", "
        }
        else -> null
      } + "action=" + action
    }
    val model = viewModel
    AppLogger.verbose(UpdateActionMessage(action))
    when {
      // A null action clears the highlight with NO_POSITION and forgets the model's
      // selectedAction.
      action == null -> {
        val adapter = model.menu
        AppLogger.verbose(ClearSelectionMessage(adapter))
        adapter.publishSelection(RecyclerView.NO_POSITION)
        adapter.notifyDataSetChanged()
        model.selectedAction = null
      }
      else -> {
        val adapter = model.menu
        // A non-null action publishes its index in the adapter. selectedAction is left unchanged
        // on this path.
        val position = adapter.indexOf(action)
        adapter.publishSelection(position)
      }
    }
    // Redraws the list after either branch.
    model.menu.notifyDataSetChanged()
  }

  //----------------------------------------------------------------------------------------------//

  inner class ContactListener : ContactSettings {

    override fun onUserAdd(user: User2?) { }

    override fun onUserRemove(user: User2?) { }

    override fun onUserUpdate(user: User2?) { }

    override fun onListUpdated() { }

    /**
     * This is the only callback that acts. It moves to the UI thread because updateTitle touches
     * views.
     */
    override fun onCurrentUserUpdate() {
      UiThread2.runOnUi { updateTitle() }
    }

  }

  //----------------------------------------------------------------------------------------------//

  object SelectActionLambda : (Any?) -> Unit {

    /**
     * Expects a FragmentEvent whose model is a UserProfilesModel. Any other argument fails the
     * cast. It builds the item at model.position and dispatches it through profileCache, and does
     * nothing if profileCache is null.
     */
    override fun invoke(o: Any?) {
      val event = o as FragmentEvent
      val model = event.model() as UserProfilesModel

      AppLogger.verbose(CurrentProfileNavigationLog)

      val item = model.itemFactory.invoke(model.position)
      model.profileCache?.dispatchAction(item)
    }

  }

}
