/*
 * Declares a key-value store contract: typed reads that take a fallback default, typed writes,
 * removal and a first-open flag, plus a shared key-name constant.
 */
package com.telletro.webview.common

interface PreferencesHelper {

    var isFirstOpen: Boolean

    fun getBoolean(key: String, defaultValue: Boolean): Boolean

    fun getString(key: String, defaultValue: String): String

    fun getInt(key: String, defaultValue: Int): Int

    fun putBoolean(key: String, value: Boolean)

    fun putString(key: String, value: String)

    fun putInt(key: String, value: Int)

    fun remove(key: String)

    companion object {
        const val PREFS_KEY_FIRST_OPEN = "PrefsKeyFirstOpen"
    }

}
