/*
 * Click handler whose branch is fixed at construction by an integer code; each branch reads the
 * target's view binding or state and reports through LiveData or the Navigator. One branch appends
 * a hashed channels password to the selected account, one toggles a search field, one asks to
 * confirm pausing or resuming a guard tour, and one parses typed coordinates into a Location for
 * the map. AppProvider.app and the binding are dereferenced with !!, so both must be set when the
 * click arrives.
 */
package app.accounts.handlers

import android.location.Location
import android.os.Bundle
import android.view.View
import com.norvivex.flex.ctech.R
import com.norvivex.flex.dto.Account
import com.norvivex.flex.features.accounts.AccountsActivity
import com.norvivex.flex.features.accounts.AccountsSelectViewModel
import com.norvivex.flex.features.chat.presentation.creation.components.ChipSearchInput
import com.norvivex.flex.features.guard_tour.ConfirmWelsaFenActionDialog
import com.norvivex.flex.features.map.dialogs.mapgoto.MapGoToDialog
import app.connection2.AppProvider
import app.core.PasswordHasher
import app.feature.FeatureHelper
import app.welsafen.WelsaFenAction
import app.welsafen.WelsaFenFragment
import app.pelletia.WelsaFen
import app.log.AppLogger
import app.map5.MapFeature
import navigation.Navigator
import location.tracking.LocationUpdateAction
import app.util.KeyboardUtils
import util.showToast
import java.util.Date

/**
 * Dispatches on action code. 0 is AccountsActivity, 1 is ChipSearchInput, 2 is WelsaFenFragment,
 * and any other code is MapGoToDialog. The target must match or the cast throws.
 */
class ActionClickListener2(private val target: Any,
                           private val action: Int)
    : View.OnClickListener {

    override fun onClick(view: View?) {
        when(action) {
            0 -> {
                // AccountsActivity: save a channels password for the selected account
                val that = target as AccountsActivity

                // An empty password stops here with a hint toast, so the fields keep their text
                // and no step is posted.
                if (that.binding!!.editTextChannelsPasswordsPassword.text.isEmpty()) {
                    that.showToast(R.string.settings_account_channels_passwords_edit_password_hint, 0)
                    return
                }

                val password = that.binding!!.editTextChannelsPasswordsPassword.text.toString()
                val comment = that.binding!!.editTextChannelsPasswordsComment.text.toString()

                val viewModel = that.viewModel
                val nextStep = AccountsSelectViewModel.Step.EDIT_VIEW_CHANNELS_PASSWORDS
                val accounts = viewModel.accountsLiveData.getValue()
                // The list must already hold a value; a click before accountsLiveData is first set
                // throws instead of saving.
                if (accounts == null) { throw IllegalStateException("Accounts list is empty") }

                val list = accounts.toMutableList()
                val index = list.indexOfFirst { it.selected }
                // With no account marked selected, nothing is saved but the view still moves to
                // the channels passwords step.
                if (index < 0) {
                    AppLogger.debug { "No selected account" }
                    viewModel.stepLiveData.postValue(nextStep)
                } else {
                    // Only the hash is kept in the ChannelsPassword, together with the comment and
                    // the current time.
                    val hashedPassword = PasswordHasher.hash(password)

                    val channelsPassword = Account.ChannelsPassword(
                            hashedPassword, comment, Date())

                    val account = list[index]
                    val newList = account.channelsPasswords.toMutableList()
                    newList.add(channelsPassword)
                    // toMutableList copies both lists, so the value held by accountsLiveData is
                    // not changed in place; the copied Account replaces the old one at the same
                    // index.
                    list[index] = account.copy(channelsPasswords = newList)

                    viewModel.accountsLiveData.postValue(list)
                    viewModel.stepLiveData.postValue(nextStep)
                }
                // Reached on both the saved and the no-selection paths, so the inputs are blank
                // before the next entry.
                that.binding!!.editTextChannelsPasswordsPassword.text.clear()
                that.binding!!.editTextChannelsPasswordsComment.text.clear()
            }
            1 -> {
                // ChipSearchInput: clear and leave the focused field, or focus it
                val that = target as ChipSearchInput

                // With focus, one click empties and blurs the field; without focus, the click only
                // focuses it and keeps the text.
                if (that.binding
                                .editTextInput
                                .hasFocus()) {
                    that.binding
                            .editTextInput
                            .text
                            .clear()
                    that.binding
                            .editTextInput
                            .clearFocus()
                } else {
                    that.binding
                            .editTextInput
                            .requestFocus()
                }
            }
            2 -> {
                // WelsaFenFragment: ask to confirm pausing or resuming the guard tour
                val that = target as WelsaFenFragment

                val welsaFen = that.welsaFen
                // With no guard tour loaded the click does nothing.
                if(welsaFen != null) {
                    // A paused tour offers RESUME and every other status offers PAUSE. The dialog
                    // receives the action and the tour name, or an empty string when the name is
                    // null.
                    if(welsaFen.status == WelsaFen.WelsaFenStatus.PAUSE) {
                        val actionType = WelsaFenAction.RESUME
                        val actionMsgDetails = welsaFen.name ?: ""
                        AppProvider.app!!.get(Navigator::class.java).showDialog(
                                ConfirmWelsaFenActionDialog::class.java, Bundle().apply {
                            putSerializable("guard_tours_action_type", actionType)
                            putString("guard_tours_action_message_details", actionMsgDetails)
                        })
                    } else {
                        val actionType = WelsaFenAction.PAUSE
                        val actionMsgDetails = welsaFen.name ?: ""
                        AppProvider.app!!.get(Navigator::class.java).showDialog(
                                ConfirmWelsaFenActionDialog::class.java, Bundle().apply {
                            putSerializable("guard_tours_action_type", actionType)
                            putString("guard_tours_action_message_details", actionMsgDetails)
                        })
                    }
                }
            }
            else -> {
                // MapGoToDialog: parse "latitude, longitude" and move the map there
                val that = target as MapGoToDialog

                val target: Location?
                val text = that.binding!!.editTextCoordinates.text
                        .toString()
                        .split(",")
                        .mapNotNull {
                            try {
                                val s: String = it.trim().toString()
                                Location.convert(s)
                            } catch (e: Exception) {
                                null
                            }
                        }
                // Exactly two parsed numbers make a Location with latitude first and longitude
                // second; one, three or none give null and the toast below.
                target = when (text.size) {
                    2 ->
                        Location("").apply {
                            this.latitude = text[0].toDouble()
                            this.longitude = text[1].toDouble()
                        }
                    else -> null
                }

                if (target == null) {
                    that.requireContext().showToast(R.string.map_goto_unable_parse_coordinates, 0)
                } else {
                    // The LocationUpdateAction goes through FeatureHelper for MapFeature, and the
                    // dialog is then dismissed and the keyboard hidden whatever whenEnabled does.
                    FeatureHelper(MapFeature::class.java)
                            .whenEnabled(LocationUpdateAction(target))
                    AppProvider.app!!.get(Navigator::class.java)
                            .dismissDialog(MapGoToDialog::class.java)
                    that.activity?.let { KeyboardUtils.setKeyboardVisible(it, false) }
                }
            }
        }
    }
}
