package com.norvivex.flex.app.main.view

/** The main screen's bottom panel, whose buttons SetButtonsLog logs. */
typealias MainScreenFragment = BottomNavigationPanelFragment
