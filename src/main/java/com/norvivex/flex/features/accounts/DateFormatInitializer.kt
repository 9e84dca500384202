package com.norvivex.flex.features.accounts

import java.text.SimpleDateFormat
import java.util.Locale

/** Builds the format of the date shown beside a saved channel password. */
object DateFormatInitializer : () -> SimpleDateFormat {
    override fun invoke(): SimpleDateFormat = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault())
}
