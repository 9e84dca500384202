package app.keys5

/**
 * Device models (Build.MODEL) on which the main screen is reached with an undefined screen
 * (NavigateToMainLogMessage logs it). No model of the first commit names it, so the list is empty.
 */
val appListHandlerMap: Array<String> = arrayOf()
