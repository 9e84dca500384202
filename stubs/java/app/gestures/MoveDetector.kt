// Stand-in for Mapbox's gestures library (not served by a registry): the move gesture detector
// under the name the beacon placement map uses.
package app.gestures

typealias MoveDetector = com.mapbox.android.gestures.MoveGestureDetector
