package app.setup

/** The host activity that pops the shown feature fragment: the main drawer screen's view. */
typealias IFragmentPopper = com.norvivex.flex.app.main.view.MainView
