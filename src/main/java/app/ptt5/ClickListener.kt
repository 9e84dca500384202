/*
 * One click listener serves several screens: type chooses the branch and the class that target is
 * cast to, so a mismatched pair throws ClassCastException. Branches arm or raise an emergency,
 * switch the account type, go back, dismiss a dialog, toggle text expansion, store a map lighting
 * colour, or stop a video call.
 */
package app.ptt5

import android.view.View
import app.ServiceHubHolder
import app.emergency11.EmergencyController
import app.feature.FeatureHelper
import app.welsafen.WelsaFenFragment
import app.map5.MapFeature
import app.taskmanager.dialogs.OrderStatusDialog
import app.ui.panel.HideActionLambda
import app.settings.AppPreferences
import com.norvivex.flex.dto.Account
import com.norvivex.flex.features.accounts.AccountsActivity
import com.norvivex.flex.features.chat.presentation.multi_send_message.SelectReceiversFragment
import com.norvivex.flex.features.map.dialogs.nightmode.MapNightModeDialog
import com.norvivex.flex.features.video_call_norvivex.norvivex_video.TTVideoActivity
import app.protocol.Navigator
import videocall.CallStopAction
import app.util.ViewTextUtils

class ClickListener(private val target: Any, private val type: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                val fragment = target as PttFragment
                // The first click only arms the button, the next one raises the emergency
                if (fragment.emergencyMenuEnabled) {
                    // PreferenceBinder.INSTANCE.accept casts what it receives to
                    // EmergencyController and calls riseEmergencyWithCancelDialog.
                    FeatureHelper(EmergencyController::class.java).whenEnabled(PreferenceBinder.INSTANCE::accept)
                } else {
                    fragment.emergencyMenuEnabled = true
                }
            }
            1 -> {
                (target as AccountsActivity).viewModel.setAccountType(Account.AccountType.SERVER)
            }
            2 -> {
                (target as SelectReceiversFragment).requireActivity().onBackPressed()
            }
            3 -> {
                (target as OrderStatusDialog).dismiss()
            }
            4 -> {
                val fragment = (target as WelsaFenFragment)
                // collapse is true only when neither text is cut off, so repeated clicks
                // alternate. Example: a title ellipsized at one line gives false, and both views
                // expand to Int.MAX_VALUE lines. The next click then sees no ellipsis and
                // collapses them back to 1 and 2 lines.
                val collapse = !ViewTextUtils.isEllipsized(fragment.binding!!.tvWelsaFenDetailsTitle) &&
                        !ViewTextUtils.isEllipsized(fragment.binding!!.tvWelsaFenDetailsDescription)
                fragment.binding!!.tvWelsaFenDetailsTitle.maxLines = if (collapse) {
                    1
                } else Int.MAX_VALUE
                fragment.binding!!.tvWelsaFenDetailsDescription.maxLines = if (collapse) {
                    2
                } else Int.MAX_VALUE
                // The icon is activated exactly while the texts are expanded.
                fragment.binding!!.expandIcon.isActivated = !collapse
                // Redraws the container so the new line limits show at once.
                fragment.binding!!.welsaFenDetailsContainer.invalidate()
            }
            5 -> {
                val target = target as MapNightModeDialog
                // When no radio button is checked, RED is used, the same as when rbRed is checked.
                val color = if (target.binding!!.rbRed.isChecked) {
                    AppPreferences.LedColor.RED
                } else if (target.binding!!.rbGreen.isChecked) {
                    AppPreferences.LedColor.GREEN
                } else if (target.binding!!.rbBlue.isChecked) {
                    AppPreferences.LedColor.BLUE
                } else {
                    AppPreferences.LedColor.RED
                }
                // The colour is stored under its enum name, and apply() writes it without blocking
                // the click.
                target.settings.preferences.edit().putString("map_lighting_color", color.name).apply()
                FeatureHelper(MapFeature::class.java).whenEnabled(HideActionLambda)

                // The dialog is closed through Navigator only after the colour has been saved.
                ServiceHubHolder.hub!!.getService(Navigator::class.java).close(MapNightModeDialog::class.java)
            }
            else -> {
                // Any type other than 0 to 5 ends up here.
                val activity = (target as TTVideoActivity)
                activity.features.whenEnabled(CallStopAction(activity))
            }
        }
    }

}
