package mapdi

import events.ServiceHandle
import mappresenter.MapPresenter

/** The map feature as the map screen and its actions reach it: its presenter. */
interface MapComponent : ServiceHandle {
    fun presenter(): MapPresenter
}
