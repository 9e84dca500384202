package app.devices

/**
 * Device models (Build.MODEL) on which every screen sets the highest system UI visibility bit
 * (BaseFlexActivity.onCreate). No model of the first commit names it, so the list is empty.
 */
val metric3List: Array<String> = arrayOf()
