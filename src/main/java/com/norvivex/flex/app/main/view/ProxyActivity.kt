/*
 * Turns voice-search launch intents into an internal local broadcast and closes itself at once.
 * onCreate checks whether the intent action contains either of two speech action strings. On a
 * match it logs the intent and sends the long-press-up broadcast. Exceptions are logged, and
 * finish runs in every case.
 */
package com.norvivex.flex.app.main.view

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.log.AppLogger
import app.startup2.IntentLog
import util.sendLocalBroadcast

//------------------------------------------------------------------------------------------------//

class ProxyActivity : AppCompatActivity() {


	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		try {
			var intent: Intent? = getIntent()
			val action: String? = intent?.let {
				it ->
				val condition = (it.getAction()?.contains("android.speech.action.WEB_SEARCH") ?: false) ||
						(it.getAction()?.contains("android.speech.action.VOICE_SEARCH_HANDS_FREE") ?: false)

				// Keeps the action only on a match. Any other or missing action gives null, so
				// nothing is sent.
				return@let if (condition) {
					it.getAction()
				} else {
					null
				}
			}

			action?.let {
				AppLogger.verbose(IntentLog(intent!!))

				val receiverIntent = Intent("com.norvivex.flex.ptt_long_press_up")
				sendLocalBroadcast(applicationContext, receiverIntent)
			}
		} catch (e: Exception) {
			AppLogger.debug {
				"ProxyActivity: error retranslating intent: $e"
			}
		}

		// Placed outside the try, so the activity closes even after an error.
		finish()
	}

}
