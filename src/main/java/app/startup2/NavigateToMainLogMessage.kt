/*
 * Builds a log line whose flag is true when matchesAnyModel succeeds for any of four lists; the ||
 * chain stops at the first match.
 */
package app.startup2

import app.evreza.metric272List
import app.flags.screenBackPermsList
import app.intent.select.shortcutSettingsProcessor
import app.keys5.appListHandlerMap
import app.util.matchesAnyModel

object NavigateToMainLogMessage : () -> String {

    override operator fun invoke() = "navigateToMainActivity hasUndefinedScreen=${
        matchesAnyModel(metric272List)
                || matchesAnyModel(screenBackPermsList) || matchesAnyModel(appListHandlerMap)
                || matchesAnyModel(shortcutSettingsProcessor)
    }"

}
