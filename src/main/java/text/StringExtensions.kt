package text

import java.util.Locale

/** Upper case by English rules, whatever the device locale. */
fun String.toUpperCaseEnglish(): String = uppercase(Locale.ENGLISH)
