package protocol

import android.content.res.Resources
import app.connection2.AppProvider

/** The app's resources, for code that has no context of its own. */
val resources: Resources
    get() = AppProvider.getAppContext().resources
