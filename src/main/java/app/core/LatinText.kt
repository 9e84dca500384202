package app.core

/** Whether every letter of the text is a Latin one (digits, spaces and signs are fine too). */
fun String.isLatinOrDigits(): Boolean =
    all { !it.isLetter() || Character.UnicodeScript.of(it.code) == Character.UnicodeScript.LATIN }
