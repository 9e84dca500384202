package fi

/** The status feature's home tile under the name the shortcut repository checks it by. */
typealias DeviceHandler = device.DeviceHandler
