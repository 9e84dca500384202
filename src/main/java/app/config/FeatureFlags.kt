package app.config

import device.binaryScreenModels

/** The model lists the Telo 300K status and search screens check, under the names they read. */
object FeatureFlags {
    /** Compact-screen models: the status screen shrinks its rows on them. */
    val compactModels: Array<String> get() = binaryScreenModels

    /** The Telo 720S models: the search screen sets fixed pixel sizes on them. */
    val Telo720SModels: Array<String> get() = binaryScreenModels
}
