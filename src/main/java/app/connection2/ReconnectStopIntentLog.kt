/*
 * Builds the ReconnectLoop reply log line only when invoked, putting the intent's action between
 * the NorvivexService prefix and " stopMachine".
 */
package app.connection2

import android.content.Intent
import unnamed.LogBuilder

class ReconnectStopIntentLog(private val intent: Intent) : () -> Any {

  override fun invoke(): Any {
    return LogBuilder.create("ReconnectLoop <=NorvivexService ").append(intent.getAction()).append(" stopMachine").toString()
  }

}
