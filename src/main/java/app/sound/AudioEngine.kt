package app.sound

/**
 * The audio engine under the name the service hub logs with; it is [AudioController].
 */
typealias AudioEngine = AudioController
