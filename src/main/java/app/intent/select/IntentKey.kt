/*
 * Identifies an intent by its action plus its string form, and formats semicolon-separated intent
 * strings into short readable action labels.
 */
package app.intent.select

import app.core.IntentDumper

class IntentKey(val action: String?, val intentAsString: String) {

    /**
     * Two keys are equal only when both the action (null matching null) and the string form match,
     * so the same action with different extras counts as a different key.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is IntentKey) return false

        if (action != other.action || intentAsString != other.intentAsString) return false

        return true
    }

    override fun hashCode(): Int {
        // A null action hashes as 0, which keeps hashCode consistent with equals.
        var result = action?.hashCode() ?: 0
        result = 31 * result + intentAsString.hashCode()
        return result
    }

    /**
     * Prints only the action, so a null action prints "null".
     */
    override fun toString(): String = action.toString()

    companion object Formatter {
        // Each part that parses to an intent with an action adds its last two dot segments, with
        // underscores turned into spaces, plus ", ". For example
        // "android.intent.action.MEDIA_BUTTON" gives "action MEDIA BUTTON, ". Parts that fail to
        // parse or have no action are skipped, and the trailing ", " stays.
        fun formatActions(intentActions: String): String {
            return intentActions.split(";")
                    .toTypedArray()
                    .fold(StringBuilder()) { builder: StringBuilder, s: String ->
                        IntentDumper.parseIntent(s)?.action?.let {
                            builder.append(it
                                    .split(".")
                                    .takeLast(2)
                                    .joinToString(" ")
                                    .replace("_", " "))
                            builder.append(", ")
                        }
                        builder
                    }
                    .toString()
        }
    }
}
