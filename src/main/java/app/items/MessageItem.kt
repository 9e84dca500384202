package app.items

import java.util.Date

/** A message typed for the chosen receivers, shown with its text and the time it was sent at. */
data class MessageItem(val text: String, val createdAt: Date = Date())
