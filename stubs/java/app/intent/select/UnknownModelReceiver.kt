// Stand-in base for the handset key receivers that ModelIntentSelector names and no file holds: their
// models and key broadcasts are not known here, so each lists no model (ModelIntentSelector never picks
// it by model) and registers for no action.
package app.intent.select

import android.content.Context
import android.content.Intent

abstract class UnknownModelReceiver : BaseReceiver() {
    override fun getActions(): Array<String> = arrayOf()

    override fun onReceive(context: Context?, intent: Intent?) {}
}
