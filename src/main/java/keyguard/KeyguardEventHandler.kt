// The screen that hands out its activity to the keyguard handler, under the name the settings screen implements.
package keyguard

typealias KeyguardEventHandler = app.keyguard.ActivityProvider
