/*
 * Hosts a full-screen site in a WebView and decides, for each top-level navigation, which back and
 * home controls the shared MainActivityViewModel should show. Each main-frame link click goes
 * through shouldOverrideUrlLoading, which sorts the URL into site, redirect/payment,
 * external-scheme or other pages, adjusts cookies and the user agent, and then loads the URL
 * itself. onPageStarted sets the home-icon flag from the host of the loading page. onPageFinished
 * persists cookies. SSL errors always cancel the load when a handler is supplied.
 */
package com.telletro.webview.webClient

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.SslErrorHandler
import android.webkit.URLUtil
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import com.telletro.webview.viewModel.MainActivityViewModel
import java.net.URL

/**
 * The view model is written on each navigation through its navigation flag, showHomeIcon and the
 * showBack/hideBack calls, so the activity reads state set here.
 */
class FullscreenWebViewClient(
    var viewModel: MainActivityViewModel,
    var webView: WebView,
    var progressBar: ProgressBar,
    private val cookieManager: CookieManager,
    val sharedPreferences: SharedPreferences
) : WebViewClient() {

    override fun onReceivedSslError(
        view: WebView?,
        handler: SslErrorHandler?,
        error: SslError?
    ) {
        if (handler != null) {
            // Pages with certificate errors are not loaded
            handler.cancel()
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        progressBar.visibility = View.VISIBLE

        try {
            // URL throws for a null or malformed url, so the catch below then leaves showHomeIcon
            // at its previous value.
            val host = URL(url).host
            if (host in "https://m.site.example/" || "https://www.site.example/".contains(host)) {
                viewModel.showHomeIcon = false

                // Site pages whose URL contains "maintain" still get the home icon.
                if (url!!.contains("maintain")) {
                    viewModel.showHomeIcon = true
                }
            } else {
                viewModel.showHomeIcon = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun shouldOverrideKeyEvent(view: WebView?, event: KeyEvent?): Boolean {
        return super.shouldOverrideKeyEvent(view, event)
    }

    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest?
    ): WebResourceResponse? {
        // Each resource request's URL and headers are logged under the tag RQT; returning super
        // leaves loading to WebView.
        Log.d("RQT", "${request?.url?.toString() ?: "null"}")

        Log.d("RQT", "request.getRequestHeaders()::${request?.getRequestHeaders()}")
        return super.shouldInterceptRequest(view, request)

    }

    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
        super.doUpdateVisitedHistory(view, url, isReload)
    }


    override fun shouldOverrideUrlLoading(
        view: WebView?, request: WebResourceRequest?
    ): Boolean {

        // Subframe requests and requests without a URL get default handling and skip all the logic
        // below.
        if (request == null || request.url == null || !request.isForMainFrame) return super.shouldOverrideUrlLoading(view, request)

        progressBar.visibility = View.VISIBLE

        // The fixed user agent is reapplied on every main-frame navigation, so an "Android" agent
        // set for a sign-in page lasts only until the next navigation.
        webView.settings.setUserAgentString("Mozilla/5.0 (Linux; Android 11; sdk_gphone_arm64 Build/RSR1.210722.003; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/96.0.4664.104 Mobile Safari/537.36")


        // A when picks its first matching branch, so the redirect prefix is excluded from the site
        // branch and falls to the redirect/payment branch instead.
        when {
            // Pages of the main site
            request.url.toString().startsWith("https://m.site.example/") ||
                    (request.url.toString().startsWith("https://www.site.example/") &&
                            !request.url.toString().startsWith("https://www.site.example/redirect"))
            -> {
                viewModel.navigation = false
                if (request.url.toString().contains("mobileconfig")) {
                    // Site URLs containing "mobileconfig" are also reported to the view model
                    // through goAfEvent.
                    viewModel.goAfEvent(request.url.toString())
                }
                viewModel.showBack()
            }
            // Redirect and payment pages
            request.url.toString().startsWith("https://www.site.example/redirect") ||
                    request.url.toString().startsWith("https://checkout.luxpag.com/") ||
                    request.url.toString().startsWith("https://h5.guaranapay.com/pg/third/") ||
                    request.url.toString().startsWith("https://ask.yesbanksltd.com/") ||
                    request.url.toString().startsWith("https://www.goldpays.in/") ||
                    request.url.toString().startsWith("https://www.wingovip.com/") ||
                    request.url.toString().startsWith("https://merchant.payin.example/inpays/payin/payment/") ||
                    request.url.toString().startsWith("https://payment.paypals.in/paytmupi/") ||
                    request.url.toString().startsWith("https://bpay168.com/pay")
            -> {
                viewModel.navigation = true
                viewModel.showBack()
            }
            // Non-network URLs such as mailto are passed to another app and return true, which
            // skips the cookie and loading steps; if no app can open them, the exception is logged
            // and nothing loads.
            request.url.toString().contains("mailto:") || !URLUtil.isNetworkUrl(request.url.toString()) -> {
                try {
                    view!!.context.startActivity(Intent(Intent.ACTION_VIEW,Uri.parse(request.url.toString())))
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
                return true
            }
            else ->{
                viewModel.navigation = true
                viewModel.hideBack()
            }
        }


        // The "lang" preference works as a one-time marker: while it is missing or empty, all
        // cookies are cleared, and then "1" is stored so the wipe does not repeat.
        val cookiesCleared = sharedPreferences.getString("lang","")
        if(cookiesCleared == "" || cookiesCleared == null){
            cookieManager.removeAllCookies(null)
            cookieManager.flush()
            // commit writes synchronously, so the marker is saved before the next navigation reads
            // it.
            sharedPreferences.edit().putString("lang","1").commit()
        }

        val cookie = cookieManager.getCookie(request.url.toString())

        cookieManager.setAcceptCookie(true)
        cookieManager.setAcceptThirdPartyCookies(webView, true)


        when {
            request.url.toString().contains("https://m.site.example/") -> {
                cookieManager.getCookie(request.url.toString())
                if (cookie != null) cookieManager.setCookie(request.url.toString() ,cookie )
            }
            // This branch must stay above the general accounts branch, or the first-match rule
            // would route the mismatch page to the user-agent change instead.
            request.url.toString().contains("https://accounts.google.com/CookieMismatch") -> {
                // 清除cookie，再次登录。
                cookieManager.removeAllCookies(null)
                cookieManager.flush()
            }
            request.url.toString().contains("https://accounts.google.com/") -> {
                // The sign-in pages in this branch and the two below get the plain "Android" user
                // agent for this navigation only.
                webView.settings.setUserAgentString("Android")
            }
            request.url.toString().contains("https://sso.login.example/oauth2/authorization/facebook") -> {
                webView.settings.setUserAgentString("Android")
            }
            request.url.toString().contains("https://m.facebook.com/v2.8/dialog/oauth?") ->
            {
                webView.settings.setUserAgentString("Android")
            }
           else -> {
               if (cookie != null) cookieManager.setCookie(request.url.toString() ,cookie )
            }
        }

        when {
            // Both branches load the URL themselves and return true, which cancels WebView's own
            // navigation; sign-on URLs load in the callback's view, and all others load in the
            // stored webView.
            request.url.toString().contains("http://sso.login.example/") || request.url.toString().contains("https://sso.login.example/") -> {
                view?.loadUrl(request.url.toString())
                return true
            }
            else -> {
                webView.loadUrl(request.url.toString())
                return true
            }
        }
    }


    override fun onPageFinished(view: WebView?, url: String?) {

        // Cookies are saved to storage after every finished page, through flush on Lollipop and
        // later and through CookieSyncManager on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush()
        } else {
            CookieSyncManager.getInstance().sync()
        }
    }
}
