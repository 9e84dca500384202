package app.sensorcheck

/** The lone-worker plugin that runs the sensor check, under the name the SOS key (ButtonController) uses. */
typealias SensorCheckFeature = app.wallpaper.LiveWallpaperPlugin
