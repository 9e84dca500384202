package devices

import app.feature.MenuHost

/** The device-specific feature of the main screen (keys and panels of a supported device model). */
interface DeviceFeature : MenuHost
