/*
 * Shows a long toast with the TLS connection error string each time its broadcast arrives,
 * ignoring the intent's contents.
 */
package com.norvivex.flex.app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.norvivex.flex.ctech.R

class TlsErrorReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        Toast.makeText(context, R.string.error_tls_connect, Toast.LENGTH_LONG).show()
    }
}
