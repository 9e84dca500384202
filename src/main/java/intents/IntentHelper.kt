// The call screens' intent helpers under the name the video call plugin calls them.
package intents

typealias IntentHelper = app.util.IntentExtras
