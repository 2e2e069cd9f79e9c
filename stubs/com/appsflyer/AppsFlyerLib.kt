// Stand-in for the AppsFlyer SDK (com.appsflyer:af-android-sdk): the real SDK is an attribution
// service whose init fails under Robolectric for want of classes no registry here serves. It reaches
// no server: events are written to android.util.Log, and start reports a failure without a dev key.
package com.appsflyer

import android.content.Context
import android.util.Log
import java.util.UUID

class AppsFlyerLib private constructor() {
    private var devKey: String? = null
    private var listener: AppsFlyerConversionListener? = null

    fun init(devKey: String, listener: AppsFlyerConversionListener?, context: Context): AppsFlyerLib {
        this.devKey = devKey
        this.listener = listener
        return this
    }

    fun start(context: Context) {
        if (devKey.isNullOrBlank()) {
            listener?.onConversionDataFail("no dev key: attribution unavailable")
        }
    }

    // Events are always written to the log here, so the flag changes nothing.
    fun setDebugLog(shouldEnable: Boolean) {
    }

    fun getAppsFlyerUID(context: Context): String? {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        return prefs.getString(UID_KEY, null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString(UID_KEY, it).apply()
        }
    }

    fun logEvent(context: Context, eventName: String?, eventValues: Map<String, Any?>?) {
        Log.i(TAG, "logEvent $eventName $eventValues")
    }

    companion object {
        const val TAG = "AppsFlyerStandIn"
        private const val PREFS_NAME = "appsflyer"
        private const val UID_KEY = "uid"
        private val instance = AppsFlyerLib()

        @JvmStatic
        fun getInstance(): AppsFlyerLib = instance
    }
}
