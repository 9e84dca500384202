/*
 * Returns a LayoutInflater for the held context on each call, as used with lazy.
 */
package app.ui.widget

import android.content.Context
import android.view.LayoutInflater

class InflaterProvider(context: Context) : () -> LayoutInflater {
	private val context = context

	override fun invoke(): LayoutInflater = LayoutInflater.from(context)
}
