package screens

import app.model.User2
import app.model.pttStyle
import com.norvivex.flex.FlexConfig

/** The home tab a user's configuration opens on (the server's "repptt" value, PTT when unset). */
fun User2.toHomeTab(): FlexConfig.HomeTab = pttStyle
