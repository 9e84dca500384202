/*
 * Builds a verbose log line printing the whole diff map when invoked.
 */
package com.norvivex.flex.features.migration.settings

class DiffResultLogMessage(val diff: HashMap<String, String>) : () -> String {
    override fun invoke(): String {
        return "createDiffFromFields: result=$diff"
    }
}
