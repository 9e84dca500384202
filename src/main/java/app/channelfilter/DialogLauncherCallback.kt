package app.channelfilter

import android.content.Context
import app.connection2.AppProvider
import app.feature.ItemAction
import app.model.User2
import app.navigation.Navigator
import com.norvivex.flex.features.map.dialogs.mapinfo.MapPositionInfoDialog

/** Opens the position details of the user (MapPositionInfoDialog, argument "map_position_info_user_id"). */
class DialogLauncherCallback(private val user: User2) : ItemAction {
    override fun perform(context: Context) {
        AppProvider.getComponent(Navigator::class.java)
            .showDialog(MapPositionInfoDialog::class.java, android.os.Bundle().apply { putInt("map_position_info_user_id", user.id) })
    }
}
