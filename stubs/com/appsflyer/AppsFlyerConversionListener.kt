// Stand-in for the AppsFlyer SDK's listener (com.appsflyer:af-android-sdk): the real SDK is an
// attribution service that cannot run here, so only the callbacks that AFApplication overrides are kept.
package com.appsflyer

interface AppsFlyerConversionListener {
    fun onConversionDataSuccess(conversionData: Map<String, Any>?)

    fun onConversionDataFail(errorMessage: String?)

    fun onAppOpenAttribution(attributionData: Map<String, String>?)

    fun onAttributionFailure(errorMessage: String?)
}
