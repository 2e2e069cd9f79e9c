/*
 * Sets up process-wide state when the app starts and configures AppsFlyer attribution. onCreate
 * stores the application context and a DefaultPreferencesHelper in companion properties, so other
 * code can read them statically once the Application exists; reading them earlier throws because
 * they are lateinit. It then builds a listener that only logs conversion and attribution results,
 * and initializes and starts the AppsFlyer SDK with it. The nested LanguageContextWrapper offers a
 * static helper that returns a Context whose resources use a chosen locale.
 */
package com.telletro.webview

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.LocaleList
import android.util.Log
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.telletro.webview.common.DefaultPreferencesHelper
import com.telletro.webview.common.PreferencesHelper
import java.util.Locale

class AFApplication : Application() {
    /**
     * Instance field, not a companion one, so getInstance is reachable only through an
     * AFApplication reference and returns null on an object whose onCreate has not run.
     */
    private var mInstance: AFApplication? = null
    private val devkey: String = "" //todo Open the appsFlyer account, register an account and fill it in
    private val LOG_TAG = "AppsFlyer:"

    @Synchronized
    fun getInstance(): AFApplication? {
        return mInstance
    }

    override fun onCreate() {
        super.onCreate()
        mInstance = this
        appContext = applicationContext
        preferencesHelper = DefaultPreferencesHelper(this)
        // Every callback only writes to Logcat; conversion and attribution data are not stored or
        // passed on.
        val conversionListener: AppsFlyerConversionListener =
            object : AppsFlyerConversionListener {
                override fun onConversionDataSuccess(conversionData: Map<String, Any>?) {
                    // map is used only to iterate; the list it builds is discarded.
                    conversionData?.map {
                        Log.i(LOG_TAG,
                            "conversion_attribute :  " + it.key + " = " + it.value
                        )
                    }
                }

                override fun onConversionDataFail(errorMessage: String?) {
                    Log.e(LOG_TAG, "error onAttributionFailure :  $errorMessage")
                }

                override fun onAppOpenAttribution(attributionData: Map<String, String>?) {
                    attributionData?.map {
                        Log.d(LOG_TAG,
                            "onAppOpen_attribute: " + it.key + " = " + it.value
                        )
                    }
                }

                override fun onAttributionFailure(errorMessage: String?) {
                    Log.e(LOG_TAG, "error onAttributionFailure :  $errorMessage")
                }
            }

        // init registers the key and listener before start begins tracking for this application;
        // debug logging is then turned off.
        AppsFlyerLib.getInstance().init(devkey, conversionListener, this)
        AppsFlyerLib.getInstance().start(this)
        AppsFlyerLib.getInstance().setDebugLog(false)

    }


     class LanguageContextWrapper(base: Context) : ContextWrapper(base) {
        companion object {
            @JvmStatic
            fun wrap(context: Context, newLocale: Locale): Context {
                var mContext = context
                val res: Resources = mContext.resources
                val configuration: Configuration = res.configuration
                // On API 24+ the locale list is set on the configuration and as the process
                // default, and a new Context is derived from it. On older releases the existing
                // Resources are updated in place, so the returned wrapper wraps the original
                // context. In both branches the configuration object taken from the resources is
                // mutated directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    configuration.setLocale(newLocale)
                    val localeList = LocaleList(newLocale)
                    LocaleList.setDefault(localeList)
                    configuration.setLocales(localeList)
                    mContext = context.createConfigurationContext(configuration)
                } else {
                    configuration.locale = newLocale
                    res.updateConfiguration(configuration, res.displayMetrics)
                }
                return ContextWrapper(mContext)
            }
        }
    }

    companion object {
        @JvmStatic
        lateinit var appContext: Context
            /**
             * Only this class can assign appContext; preferencesHelper keeps a public setter.
             */
            private set
        lateinit var preferencesHelper: PreferencesHelper
    }
}
