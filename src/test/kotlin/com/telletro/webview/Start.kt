/*
 * Launches MainActivity once and prints the loaded URL, the bridge's class name and the visibility
 * of back, home and the progress bar. It asserts nothing, so it passes unless the launch throws.
 */
package com.telletro.webview

import android.view.View
import android.webkit.WebView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Starts the app on Robolectric and prints what its screen holds: `mvn -q test -Dtest=Start`. */
@RunWith(RobolectricTestRunner::class)
class Start {

    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val webView = activity.findViewById<WebView>(R.id.webView)!!
        // Both INVISIBLE and GONE print as "hidden".
        val shows = { id: Int -> if (activity.findViewById<View>(id)!!.visibility == View.VISIBLE) "shows" else "hidden" }
        println("MainActivity loading ${shadowOf(webView).lastLoadedUrl}")
        // The safe calls print "null" when no bridge is registered under "Android".
        println("bridge \"Android\": ${shadowOf(webView).getJavascriptInterface("Android")?.javaClass?.simpleName}")
        println("back ${shows(R.id.back)}, home ${shows(R.id.home)}, progress bar ${shows(R.id.progressBar)}")
    }
}
