/*
 * Lazily logs whether the unsaved and the stored user phrases are non-blank, never their contents.
 */
package app.startup2

import app.settings.AppPreferences
import unnamed.LogBuilder

class HashUserPhraseLog(private val state: MainViewModel, private val model: AppPreferences) : () -> Any {
       override fun invoke(): Any = LogBuilder.create("getHashUserPhrase notSavedHashUserPhrase.isNotBlank=").append(state.notSavedHashUserPhrase.isNotBlank())
           .append(" userPhrase.isNotBlank()=").append(model.getUserPhrase().isNotBlank()).toString()
}
