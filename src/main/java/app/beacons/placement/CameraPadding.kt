/*
 * Per-side map camera insets, each defaulting to 0.0 when omitted.
 */
package app.beacons.placement

data class CameraPadding(val left: Double = 0.0, val top: Double = 0.0, val right: Double = 0.0, val bottom: Double = 0.0)
