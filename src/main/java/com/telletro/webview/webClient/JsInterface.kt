/*
 * Bridges JavaScript in a WebView to the AppsFlyer SDK by exposing @JavascriptInterface methods to
 * page scripts. getAppInfo returns identifiers as JSON, while appFlyerOnEvent and appsFlyerEvent
 * turn page strings into an event-values map for AppsFlyerLib.logEvent. The only state is the
 * context, the android ID and an AppsFlyer ID read at construction.
 */
package com.telletro.webview.webClient

import android.content.Context
import android.util.Log
import android.webkit.JavascriptInterface

import com.appsflyer.AppsFlyerLib
import com.telletro.webview.BuildConfig

import java.util.HashMap

import org.json.JSONException
import org.json.JSONObject

class JsInterface(private val context: Context, private val androidID: String?) {

    /**
     * A null ID is written into the JSON as the quoted text "null", not as JSON null.
     */
    val appsflyerId: String? = AppsFlyerLib.getInstance().getAppsFlyerUID(context);

    @JavascriptInterface
    fun getAppInfo(): String {
        // Values are inserted unescaped, so a quote in androidID makes the JSON invalid and an
        // empty string is returned.
        val infoJsonStr =
            """{"android_id":"$androidID","app_id":"${BuildConfig.APPLICATION_ID}","appsflyer_id":"$appsflyerId"}"""
        return try {
            JSONObject(infoJsonStr).toString()
        } catch (e: Throwable) {
            Log.d("catch: ", e.message.toString())
            "";
        }
    }

    @JavascriptInterface
    @Throws(JSONException::class)
    fun appFlyerOnEvent(eventname: String?, value: String?) {
        var afData: JSONObject = JSONObject()
        val eventValues: MutableMap<String, Any> = HashMap()
        // Example: {"af_currency":"USD","af_revenue":"9.99"} yields both fields as strings; any
        // other value, null included (sent as "null"), goes under af_event_start.
        if (value != null && value.contains("af_revenue")) {
            try {
                afData = JSONObject(value)

            } catch (e: Throwable) {
                Log.d("catch: ", e.message.toString())
            }
            // If parsing failed, afData is empty and get throws JSONException to the caller.
            eventValues["af_currency"] = afData.get("af_currency").toString()
            eventValues["af_revenue"] = afData.get("af_revenue").toString()
        } else {
            eventValues["af_event_start"] = value.toString()
        }

        AppsFlyerLib.getInstance().logEvent(context, eventname, eventValues)

        Log.d(
            "AFEvent: ",
            eventname + eventValues["af_currency"] + eventValues["af_revenue"]
        )
    }

    @JavascriptInterface
    fun googleAnalyticsOnEvent(eventname: String?, value: String?) {
    }

    @JavascriptInterface
    fun appsFlyerEvent(data: String?) {
        val eventValues: MutableMap<String, Any?> = HashMap()

        if (data != null && data.contains("event_type")) {
            try {
                val afData = JSONObject(data)

                var eventTypeKey = ""
                for (key in afData.keys()) {
                    if (key == "event_type") {
                        eventValues[key] = afData[key].toString()
                        // This stores the key itself, so eventValues[eventTypeKey] below yields the
                        // event_type value, and that entry is also sent among the event values.
                        eventTypeKey = key
                    } else if (key.contains("af_currency")) {
                        // A key merely containing af_currency still reads the exact key; if
                        // absent, the throw is caught below and nothing is logged.
                        eventValues["af_currency"] = afData["af_currency"].toString()
                    } else if (key.contains("af_revenue")) {
                        eventValues["af_revenue"] = afData["af_revenue"].toString()
                    }
                }

                // The event name is the value stored under "event_type"
                if (eventTypeKey.length > 0) {
                    AppsFlyerLib.getInstance()
                        .logEvent(context, eventValues[eventTypeKey].toString(), eventValues)
                }

            } catch (e: Throwable) {
                Log.d("catch: ", e.message.toString())
            }
        } else {
            Log.d("catch: ", "no event_type")
        }
    }
}
