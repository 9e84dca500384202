package com.norvivex.flex

/** The text size chosen in settings ("font_size"); lists and titles size their text by it. */
enum class FontSize { SMALL, MEDIUM, LARGE }
