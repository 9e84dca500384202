package browser

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import feature.BackHandler
import navigation.DrawerHost

/**
 * A web page (the "url" argument) in the main screen's content. Its own history takes back presses
 * first: the main screen asks it through [BackHandler].
 */
class BrowserFragment : Fragment(), BackHandler {
    private var webView: WebView? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context as? DrawerHost)?.setBackHandler(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(inflater.context).also { view ->
            view.webViewClient = WebViewClient()
            arguments?.getString("url")?.let { view.loadUrl(it) }
            webView = view
        }

    override fun onDestroyView() {
        webView = null
        super.onDestroyView()
    }

    override fun isAtRoot(): Boolean = webView?.canGoBack() != true

    override fun goBack() {
        webView?.goBack()
    }
}
