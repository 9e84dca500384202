package app.intent.select

import android.content.Context
import android.content.Intent

/**
 * Receives intents for the actions it lists
 */
interface ActionReceiver {
  /**
   * Intent actions to register this receiver for; onReceive handles intents that carry them.
   */
  fun getActions(): Array<String>

  /**
   * Handles a received intent.
   *
   * @param context The context passed along with the intent.
   * @param intent The intent being received.
   */
  fun onReceive(context: Context?, intent: Intent?)
}
