// The keyguard feature under the name the settings screen's callbacks import.
package keyguard

typealias ReleaseKeyguardEvent = app.keyguard.ReleaseKeyguardEvent
