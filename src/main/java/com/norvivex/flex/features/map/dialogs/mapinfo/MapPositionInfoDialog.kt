/*
 * Shows a card listing one contact's name, latitude, longitude, course and speed, and closes with
 * an error toast when that contact is missing, removed, offline, not allowed to share its
 * location, barred from sending GPS, or has no location. onViewCreated looks up the contact from
 * the user id argument, builds the rows into items and subscribes to the map feature's position
 * stream for that id, passing each value to MapPositionInfoUpdater. onStart copies items into the
 * adapter, registers the contact listener and makes this dialog the presenter's info window, and
 * onStop undoes the last two. The subscription lasts until onDestroyView disposes it.
 */
package com.norvivex.flex.features.map.dialogs.mapinfo

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.MultiTypeFunction
import app.contacts.ContactSettings
import app.contacts.ContactStore
import app.disposables.Disposable
import app.events.ActionConsumer
import app.feature.FeatureHelper
import app.log.AppLogger
import app.map5.MapFeature
import app.model.User2
import app.model.isGpsSendForbidden
import app.model.isSlAllowed
import navigation.Navigator
import mapinfo.DialogDismissTask
import mapinfo.InfoDialogOpener
import mapinfo.MapPositionInfoAdapter
import app.ptt5.MediaKeyDialogFragment
import schedulers.MainScheduler
import util.showToast
import com.norvivex.flex.ctech.R
import com.norvivex.flex.legacy.databinding.MapPositionInfoDialogBinding
import java.util.Locale
import app.connection2.AppProvider
import app.statusmessages.Components
import features.FeatureComponent
import mapdi.MapComponent

class MapPositionInfoDialog : MediaKeyDialogFragment() {
   var binding: MapPositionInfoDialogBinding? = null
   /**
    * Stays unset when onViewCreated finds no contact; onStart checks isInitialized before touching
    * it, and the listener that reads it is only registered after that check.
    */
   lateinit var user: User2
   /**
    * Subscription to the position stream; the map feature block disposes the previous one before
    * storing a new one, and onDestroyView disposes the last.
    */
   var disposable: Disposable? = null
   /**
    * Read from resources in onViewCreated; being lateinit, reading any of the four before that
    * throws.
    */
   lateinit var courseNorth: String
   lateinit var courseEast: String
   lateinit var courseSouth: String
   lateinit var courseWest: String
   // The four compass letters under the short names the course row is built with.
   val courseN: String get() = courseNorth
   val courseE: String get() = courseEast
   val courseS: String get() = courseSouth
   val courseW: String get() = courseWest
   /**
    * Built with the fragment rather than the view, and refilled from items on every onStart.
    */
   val adapter: MapPositionInfoAdapter = MapPositionInfoAdapter()
   /**
    * Rows made in onViewCreated with ids 1, 2, 3, 5, 4 in that order, so course is listed before
    * speed.
    */
   val items: ArrayList<PositionInfoItem> = ArrayList()

   /**
    * Only removal or update of this dialog's own contact, matched by id, has any effect; the other
    * callbacks do nothing.
    */
   val userListener: ContactSettings = object : ContactSettings {
      public override fun onListUpdated() {
      }

      public override fun onUserAdd(changedUser: User2) {
      }

      public override fun onUserRemove(changedUser: User2) {
         if (changedUser.id == this@MapPositionInfoDialog.user.id) {
            this@MapPositionInfoDialog.showErrorAndClose()
         }
      }

      public override fun onUserUpdate(changedUser: User2) {
         if (changedUser.id == this@MapPositionInfoDialog.user.id) {
            this@MapPositionInfoDialog.updateUserState()
         }
      }

      public override fun onCurrentUserUpdate() {
      }
   }

   /**
    * The toast is shown only while the fragment still has a context; closing is done through the
    * Navigator by class, and is skipped when no Navigator component is found.
    */
   fun showErrorAndClose() {
      val context: Context? = this.context
      if (context != null) {
         showToast(context, R.string.map_position_info_dialog_error, 0)
      }

      val navigator: Navigator? = AppProvider.getComponent(Navigator::class.java)
      navigator?.close(MapPositionInfoDialog::class.java)
   }

   /**
    * Any single condition is enough to close, e.g. an online user who may share but whose location
    * is null still closes the dialog. All four flags are logged first.
    */
   fun updateUserState() {
      val userIsOffline: Boolean = !this.user.isOnline
      val shareLocationIsDisabled: Boolean = !isSlAllowed(this.user)
      val enforcePrivacyIsEnabled: Boolean = isGpsSendForbidden(this.user)
      val userLocationIsNull: Boolean = this.user.location == null

      AppLogger.warning {
         "onUserUpdated userIsOffline=$userIsOffline, shareLocationIsDisabled=$shareLocationIsDisabled, enforcePrivacyIsEnabled=$enforcePrivacyIsEnabled, userLocationIsNull=$userLocationIsNull"
      }
      if (userIsOffline || shareLocationIsDisabled || enforcePrivacyIsEnabled || userLocationIsNull) {
         this.showErrorAndClose()
      }
   }

   /** The map's presenter, which keeps this dialog as its info window while it is started. */
   private fun mapPresenter() = Components.get(FeatureComponent::class.java)?.getComponent(MapComponent::class.java)?.presenter()

   /**
    * The position stream made in onViewCreated ends with the view, so it goes on updating while
    * the dialog is paused and resumed.
    */
   public override fun onDestroyView() {
      super.onDestroyView()
      this.disposable?.dispose()
      this.binding = null
   }

   /**
    * Mirrors onStart by unregistering the contact listener and releasing the info window.
    */
   public override fun onStop() {
      AppProvider.unregisterObserver(this.userListener)
      // Cleared only when the slot still holds this dialog, so a dialog that has since taken it
      // keeps it.
      mapPresenter()?.takeIf { it.infoWindow === this }?.infoWindow = null
      super.onStop()
   }

   /**
    * Re-checks the user on every start, because the state may have changed while the listener was
    * unregistered. The adapter is then refilled from the rows built in onViewCreated. A dialog
    * without a user (no contact for its id) is closing already and only starts.
    */
   public override fun onStart() {
      if (!this::user.isInitialized) return super.onStart()
      AppProvider.registerObserver(this.userListener)
      // Takes the slot unconditionally, replacing whatever info window was there.
      mapPresenter()?.infoWindow = this
      this.updateUserState()
      this.adapter.clear()
      this.adapter.addAll(this.items)
      this.adapter.notifyDataSetChanged()
      super.onStart()
   }

   /**
    * Without arguments or the key, the id is -1 and is looked up like any other; if no contact
    * comes back the dialog closes and returns before any row or subscription is made.
    */
   public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      val args: Bundle? = this.arguments
      val userId: Int
      if (args != null) {
         userId = args.getInt("map_position_info_user_id", -1)
      } else {
         userId = -1
      }

      // The !! throws if serviceHub is not set.
      val contact: User2? = AppProvider.serviceHub!!.getService(ContactStore::class.java).getContact(userId)
      if (contact == null) {
         this.showErrorAndClose()
         return
      }
      this.user = contact
      // Cleared first so a recreated view does not append a second set of rows.
      this.items.clear()
      this.items.add(PositionInfoItem(1, this.getString(R.string.map_position_info_dialog_username), this.user.name))

      val latitudeLocation = this.user.location
      // With no location the cell reads "-"; otherwise six decimals, e.g. 48.1371 gives
      // "48.137100".
      val latitude: String = if (latitudeLocation != null) formatCoordinate(latitudeLocation.latitude) else "-"
      this.items.add(PositionInfoItem(2, this.getString(R.string.map_position_info_dialog_gps_lat), latitude))

      val longitudeLocation = this.user.location
      val longitude: String = if (longitudeLocation != null) formatCoordinate(longitudeLocation.longitude) else "-"
      this.items.add(PositionInfoItem(3, this.getString(R.string.map_position_info_dialog_gps_lon), longitude))

      // Course and speed get no value from the contact here and start as "-".
      this.items.add(PositionInfoItem(5, this.getString(R.string.map_position_info_dialog_course), "-"))
      this.items.add(PositionInfoItem(4, this.getString(R.string.map_position_info_dialog_speed), "-"))
      this.courseNorth = this.getString(R.string.map_position_info_course_north)
      this.courseEast = this.getString(R.string.map_position_info_course_east)
      this.courseSouth = this.getString(R.string.map_position_info_course_south)
      this.courseWest = this.getString(R.string.map_position_info_course_west)

      val layoutManager = LinearLayoutManager(view.context)
      this.binding!!.recyclerView.layoutManager = layoutManager
      // Keeps the last row from getting the divider offset.
      this.binding!!.recyclerView.addItemDecoration(SkipLastDivider(view.context, layoutManager.orientation))
      this.binding!!.recyclerView.adapter = this.adapter
      // The block receives the MapFeature; disposing first ensures only one position stream feeds
      // this dialog.
      FeatureHelper(MapFeature::class.java).whenEnabled { feature: MapFeature ->
         this.disposable?.dispose()

         // Values are observed on MainScheduler's scheduler; completion runs DialogDismissTask
         // with this dialog, and errors go through MultiTypeFunction to ThrowableHandler.
         this.disposable = feature.mapPresenter.routeService.getPosition(userId)
            .observeOn(MainScheduler.get())
            .doOnComplete(DialogDismissTask(this))
            .subscribe(ActionConsumer(MapPositionInfoUpdater(this), 11), MultiTypeFunction(ThrowableHandler(), 10))
      }
      this.binding!!.infoButton.setOnClickListener(InfoDialogOpener)
   }

   public override fun createContent(inflater: LayoutInflater, container: ViewGroup?): View {
      this.binding = MapPositionInfoDialogBinding.inflate(inflater, container, false)
      val root: CardView = this.binding!!.root
      return root
   }

   /**
    * Locale.US keeps a dot as the decimal separator whatever the device locale, e.g. -0.1 gives
    * "-0.100000".
    */
   fun formatCoordinate(value: Double): String {
      return String.format(Locale.US, "%.6f", value)
   }

   // Draws dividers between rows but leaves the last row without one.
   class SkipLastDivider(context: Context?, orientation: Int) : DividerItemDecoration(context, orientation) {
      override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
         // Compares against state.itemCount - 1, e.g. with five rows position 4 gets empty offsets
         // and the others get the normal divider offset.
         if (parent.getChildAdapterPosition(view) == state.itemCount - 1) {
            outRect.setEmpty()
         } else {
            super.getItemOffsets(outRect, view, parent, state)
         }
      }
   }

   companion object {
   }
}
