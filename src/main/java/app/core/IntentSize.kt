package app.core

/** The intent's size in bytes when parcelled. */
val android.content.Intent.size: Int get() = IntentDumper.intentSize(this)
