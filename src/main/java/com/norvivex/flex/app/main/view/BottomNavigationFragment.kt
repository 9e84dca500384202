package com.norvivex.flex.app.main.view

/** The bottom navigation panel, as its menu listeners name it. */
typealias BottomNavigationFragment = BottomNavigationPanelFragment
