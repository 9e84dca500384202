/*
 * Handles clicks for two screens, chosen by kind: 0 expands the channel list search field, and any
 * other value looks up a server config field by the typed name and shows its value or an error in
 * the view model's status.
 */
package app.media.session

import android.view.View
import app.log.AppLogger
import app.startup2.BaseSessionFragment
import debug.serverconfig.DebugServerConfigFragment
import debug.serverconfig.RequestConfigLogMessage
import debug.serverconfig.RequestConfigNameProvider

class ClickHandler(
    private val target: BaseSessionFragment,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val f = target as ChannelListFragment
                f.binding!!.swSearchField.isIconified = false
            }
            else -> {
                val f = target as DebugServerConfigFragment
                AppLogger.warning(RequestConfigNameProvider)
                val inputText =
                    f.binding!!.fieldNameInput.text.toString()
                val vm = f.viewModel
                AppLogger.warning(RequestConfigLogMessage(inputText))
                // A blank or whitespace-only name such as "  " gets an error message and is never
                // looked up.
                if (inputText.isBlank()) {
                    vm.configStatus.value = "Invalid input. Server config field name can't be blank"
                } else {
                    val configValue = vm.serverConfigManager.getConfig(inputText)
                    // A missing config shows the text "null" instead of leaving the status unset.
                    vm.configStatus.value = configValue ?: "null"
                }
            }
        }
    }
}
