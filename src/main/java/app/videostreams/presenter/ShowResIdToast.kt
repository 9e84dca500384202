/*
 * Shows a toast for each string resource id it receives, using the stored context and duration
 * argument 0.
 */
package app.videostreams.presenter

import android.content.Context
import app.util.showToast

internal class ShowResIdToast(
	private val presenter: ChannelPresenter,
	private val context: Context,
) : (Int) -> Unit {
	override fun invoke(resId: Int) {
		showToast(context, resId, 0)
	}
}
