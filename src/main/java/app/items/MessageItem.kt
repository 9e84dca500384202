package app.items

/** A message typed for the chosen receivers, shown with its text. */
data class MessageItem(val text: String)
