/*
 * Answers a single yes-or-no setting about using hardware intents.
 */
package app.intent.select

interface HardwareIntentSettings {
    fun useHardwareIntents(): Boolean
}
