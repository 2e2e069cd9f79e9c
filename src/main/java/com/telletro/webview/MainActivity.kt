/*
 * Hosts one WebView that starts at BuildConfig.webUrl, with back and home buttons and a progress
 * bar over it. onCreate builds a MainActivityViewModel whose callbacks let FullscreenWebViewClient
 * show or hide the back button and log an AppsFlyer click event. The chrome client hides the
 * progress bar when a page finishes and sets the home button from the view model's showHomeIcon. A
 * JavaScript bridge carries the device's ANDROID_ID. The first-open event is logged once, and the
 * page load comes last, after every client and the bridge are attached.
 */
package com.telletro.webview

import android.app.Activity
import android.os.Bundle
import android.preference.PreferenceManager
import android.provider.Settings
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.Button
import android.widget.ProgressBar
import com.appsflyer.AppsFlyerLib
import com.telletro.webview.events.AppEvents
import com.telletro.webview.viewModel.MainActivityViewModel
import com.telletro.webview.webClient.FullscreenWebViewClient
import com.telletro.webview.webClient.JsInterface

class MainActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val webView = findViewById<WebView>(R.id.webView)!!
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)!!
        val back = findViewById<Button>(R.id.back)!!
        val home = findViewById<Button>(R.id.home)!!

        // These lambdas capture the buttons, so the web client can toggle the back button without
        // holding a reference to it.
        val viewModel = MainActivityViewModel().apply {
            showBack = { back.visibility = View.VISIBLE }
            hideBack = { back.visibility = View.GONE }
            goAfEvent = { url ->
                AppsFlyerLib.getInstance().logEvent(this@MainActivity, AppEvents.ClickIos, mapOf("url" to url))
            }
        }
        // With an empty history the tap does nothing.
        back.setOnClickListener { if (webView.canGoBack()) webView.goBack() }
        home.setOnClickListener { webView.loadUrl(BuildConfig.webUrl) }

        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = FullscreenWebViewClient(
            viewModel, webView, progressBar, CookieManager.getInstance(),
            PreferenceManager.getDefaultSharedPreferences(this)
        )
        // Only progress 100 changes the UI: showHomeIcon is read at that moment, so the home
        // button follows whatever the web client set for the page that just finished.
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                if (newProgress == 100) {
                    progressBar.visibility = View.GONE
                    home.visibility = if (viewModel.showHomeIcon) View.VISIBLE else View.GONE
                }
            }
        }
        val androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        // Page script reaches this object under the name "Android", and the tests look it up by
        // that name.
        webView.addJavascriptInterface(JsInterface(this, androidId), "Android")

        // The flag is cleared right after logging, so every later launch skips the event.
        if (AFApplication.preferencesHelper.isFirstOpen) {
            AppsFlyerLib.getInstance().logEvent(this, AppEvents.FirstOpen, null)
            AFApplication.preferencesHelper.isFirstOpen = false
        }
        // Loaded last so that the first page already sees the clients and the bridge attached
        // above.
        webView.loadUrl(BuildConfig.webUrl)
    }
}
