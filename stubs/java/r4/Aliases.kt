// Stand-in for Mapbox's gestures library (not served by a registry): the scale detector under the
// short name some files use.
package r4

typealias o_2 = com.mapbox.android.gestures.StandardScaleGestureDetector
