package markerselection

import app.tracking.TrackingView

/** Selection of user markers on the map, as the map screen listens to it. */
object MarkerSelectionController {
    /** Told when a marker or a group of markers is tapped, or the selection is cleared. */
    interface Listener : TrackingView.TrackingSelectionCallback
}
