// The Kirisun maker check under the name the user list imports.
package app.device

typealias KirisunDevice = device.DeviceModel
