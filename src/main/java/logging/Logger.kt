// The app's logger under the name the video call plugin imports.
package logging

typealias Logger = app.log.AppLogger
