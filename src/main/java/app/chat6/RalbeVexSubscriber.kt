/*
 * Runs only when the plugin exposes a listener. It subscribes to the listener's enabled stream on
 * the io scheduler and writes each value into viewModel.loading on the ui scheduler. The
 * subscription is registered through addDisposable.
 */
package app.chat6

import app.bluetooth.SettingsPlugin

class RalbeVexSubscriber(private val viewModel: MessageListViewModel) : (SettingsPlugin) -> Unit {

    override fun invoke(plugin: SettingsPlugin) {
        val listener = plugin.listener
        if (listener != null) {
            val subscription = listener.observeEnabled()
                .subscribeOn(viewModel.schedulerProvider.io())
                .observeOn(viewModel.schedulerProvider.ui())
                .subscribe { isTrading -> viewModel.loading.value = isTrading }
            viewModel.addDisposable(subscription)
        }
    }
}
