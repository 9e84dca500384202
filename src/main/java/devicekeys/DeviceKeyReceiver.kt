package devicekeys

/**
 * Device models (Build.MODEL) whose SOS key release the static app.call.LanroRiaReceiver answers
 * with hideRinging(). No first-commit file names one, so the list is empty.
 */
object DeviceKeyReceiver {
    val modelNames: Array<String> = emptyArray()
}
