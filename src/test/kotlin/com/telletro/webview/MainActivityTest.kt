/*
 * Drives MainActivity under Robolectric and inspects it through shadows: the installed
 * FullscreenWebViewClient, the "Android" bridge, loaded URLs, started intents and the AppsFlyer
 * log lines. open() builds a WebResourceRequest by hand and calls shouldOverrideUrlLoading
 * directly, so routing is tested without loading any page.
 */
package com.telletro.webview

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.appsflyer.AppsFlyerLib
import com.telletro.webview.webClient.FullscreenWebViewClient
import com.telletro.webview.webClient.JsInterface
import org.json.JSONException
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * JUnit makes a new test instance per test, so each test gets its own freshly launched
     * activity.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val webView = activity.findViewById<WebView>(R.id.webView)!!
    /**
     * These casts fail if MainActivity installs another client type or no bridge under "Android".
     */
    private val client = shadowOf(webView).webViewClient as FullscreenWebViewClient
    private val bridge = shadowOf(webView).getJavascriptInterface("Android") as JsInterface

    private fun shows(id: Int) = activity.findViewById<View>(id)!!.visibility == View.VISIBLE

    /**
     * The AppsFlyerLib in use writes each logEvent to the log as "logEvent name values", so the
     * log is the event record.
     */
    private fun events() = ShadowLog.getLogsForTag(AppsFlyerLib.TAG).map { it.msg }

    /**
     * mainFrame defaults to true; only the subframe check turns it off.
     */
    private fun open(url: String, mainFrame: Boolean = true) = client.shouldOverrideUrlLoading(webView, object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = mainFrame
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    })

    @Test
    fun launchLoadsSiteAndLogsFirstOpenOnce() {
        assertEquals(BuildConfig.webUrl, shadowOf(webView).lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled)
        // Preferences start empty in each test, so this launch is a first open; the second launch
        // below finds the flag cleared and logs nothing.
        assertEquals(listOf("logEvent af_firstOpen null"), events())
        ShadowLog.clear()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals(emptyList<String>(), events())
    }

    @Test
    fun routesPages() {
        val cookies = CookieManager.getInstance()
        cookies.setCookie("https://m.site.example/", "a=1")
        // A page on the site's own host must be taken over (true), loaded in the WebView, wipe the
        // cookie, leave navigation false and show back.
        assertTrue(open("https://m.site.example/games"))
        assertEquals(null, cookies.getCookie("https://m.site.example/"))
        assertFalse(client.viewModel.navigation)
        assertTrue(shows(R.id.back))
        assertEquals("https://m.site.example/games", shadowOf(webView).lastLoadedUrl)

        cookies.setCookie("https://m.site.example/", "a=1")
        // An outside host must set navigation, hide back and leave the cookie alone.
        open("https://www.example.org/")
        assertTrue(client.viewModel.navigation)
        assertFalse(shows(R.id.back))
        assertEquals("a=1", cookies.getCookie("https://m.site.example/"))

        // The payment host also counts as navigation but must keep back visible.
        open("https://checkout.luxpag.com/pay")
        assertTrue(client.viewModel.navigation)
        assertTrue(shows(R.id.back))

        open("https://m.site.example/app.mobileconfig")
        assertTrue(events().contains("logEvent click_ios {url=https://m.site.example/app.mobileconfig}"))

        // A mailto link must leave the WebView and go out as an ACTION_VIEW intent.
        assertTrue(open("mailto:help@site.example"))
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("mailto:help@site.example", intent.dataString)

        // A subframe request returns false, which lets the WebView load it unchanged.
        assertFalse(open("https://ads.example.org/frame", mainFrame = false))
        assertTrue(open("tel:+5511999999999"))
        assertEquals("tel:+5511999999999", shadowOf(activity).nextStartedActivity.dataString)
        // lastLoadedUrl is still the .mobileconfig page, so neither the subframe nor the tel link
        // was loaded into the WebView.
        assertEquals("https://m.site.example/app.mobileconfig", shadowOf(webView).lastLoadedUrl)

        // With this set, startActivity throws when no activity matches the intent, and open must
        // still return true.
        shadowOf(activity.application).checkActivities(true)
        assertTrue(open("mailto:help@site.example"))
    }

    @Test
    fun pageStartAndEndShowProgressAndHome() {
        val chrome = shadowOf(webView).webChromeClient
        // Each URL is paired with whether home should show: hidden on the site root, shown on the
        // maintain path and on an outside host.
        for ((url, home) in listOf(
            "https://m.site.example/" to false,
            "https://m.site.example/maintain" to true,
            "https://www.example.org/" to true
        )) {
            client.onPageStarted(webView, url, null)
            assertTrue(shows(R.id.progressBar))
            assertEquals(home, client.viewModel.showHomeIcon)
            // Completion is signalled through the chrome client, since only progress 100 hides the
            // bar and applies showHomeIcon.
            chrome.onProgressChanged(webView, 100)
            assertFalse(shows(R.id.progressBar))
            assertEquals(home, shows(R.id.home))
        }
    }

    @Test
    fun sslErrorCancelsLoad() {
        // Shadow.newInstanceOf builds the handler without its non-public constructor, and the
        // shadow records whether cancel was called.
        val handler = Shadow.newInstanceOf(SslErrorHandler::class.java)
        client.onReceivedSslError(webView, handler, null)
        assertTrue(shadowOf(handler).wasCancelCalled())
    }

    @Test
    fun bridgeGivesAppInfo() {
        // MainActivity reads ANDROID_ID once in onCreate, so a new activity must be launched after
        // it is set.
        Settings.Secure.putString(activity.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
        val launched = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val webView = launched.findViewById<WebView>(R.id.webView)!!
        val info = JSONObject((shadowOf(webView).getJavascriptInterface("Android") as JsInterface).getAppInfo())
        assertEquals("a1b2c3", info.getString("android_id"))
        assertEquals(BuildConfig.APPLICATION_ID, info.getString("app_id"))
        // The UID is saved on the first call, so repeated calls return the same value.
        assertEquals(AppsFlyerLib.getInstance().getAppsFlyerUID(activity), info.getString("appsflyer_id"))
    }

    @Test
    fun bridgeReportsEvents() {
        ShadowLog.clear()
        // A deposit value must parse as JSON and its keys become event values; a bad one throws
        // JSONException out of the bridge.
        bridge.appFlyerOnEvent("deposit", """{"af_revenue":"10.5","af_currency":"BRL"}""")
        // For click_login, plain text is logged under af_event_start.
        bridge.appFlyerOnEvent("click_login", "home")
        assertTrue(runCatching { bridge.appFlyerOnEvent("deposit", "af_revenue=oops") }.exceptionOrNull() is JSONException)
        bridge.appsFlyerEvent("""{"event_type":"recharge_success","af_revenue":"5"}""")
        // Without event_type nothing is logged, which is why only three lines are expected.
        bridge.appsFlyerEvent("""{"af_revenue":"5"}""")
        assertEquals(listOf(
            "logEvent deposit {af_currency=BRL, af_revenue=10.5}",
            "logEvent click_login {af_event_start=home}",
            "logEvent recharge_success {event_type=recharge_success, af_revenue=5}"
        ), events())
    }
}
