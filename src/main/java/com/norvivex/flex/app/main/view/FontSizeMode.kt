package com.norvivex.flex.app.main.view

/** Text size of the login screens: the settings' font size one step up, or XLarge forced on small low-density screens. */
enum class FontSizeMode { Normal, Large, XLarge, XXLarge }
