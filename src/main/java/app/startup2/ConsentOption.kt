/*
 * Lists the consent choices: log collecting with crash reporting, and saving the password.
 */
package app.startup2

enum class ConsentOption {
    ALLOW_LOG_COLLECTING_AND_CRASHLYTICS,
    ALLOW_SAVE_PASSWORD
}
