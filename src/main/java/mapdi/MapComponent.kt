package mapdi

import app.feature.ItemHost
import events.ServiceHandle
import mappresenter.MapPresenter

/** The map feature as the map screen and its actions reach it: its presenter. */
interface MapComponent : ServiceHandle, ItemHost {
    fun presenter(): MapPresenter
}
