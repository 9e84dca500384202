package app.util

import app.net.NetworkUtils

/** Lower case under English rules, whatever the device's locale (NetworkUtils' helper, as the key receivers import it). */
fun toLowerCaseEnglish(str: String): String = NetworkUtils.toLowerCaseEnglish(str)
