/*
 * Implements PreferencesHelper over the app's default SharedPreferences, the same file
 * MainActivity hands to FullscreenWebViewClient. A read falls back to the given default when its
 * key is absent. A write goes through apply(), which updates memory at once and saves to disk in
 * the background.
 */
package com.telletro.webview.common

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.telletro.webview.common.PreferencesHelper.Companion.PREFS_KEY_FIRST_OPEN

class DefaultPreferencesHelper(context: Context) : PreferencesHelper {

    private val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * An absent key reads as true, so a fresh install counts as a first open until false is
     * stored.
     */
    override var isFirstOpen: Boolean
        get() = prefs.getBoolean(PREFS_KEY_FIRST_OPEN, true)
        set(value) = putBoolean(PREFS_KEY_FIRST_OPEN, value)

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean = prefs.getBoolean(key, defaultValue)

    /**
     * SharedPreferences declares getString as nullable, so the elvis keeps this return type
     * non-null.
     */
    override fun getString(key: String, defaultValue: String): String = prefs.getString(key, defaultValue) ?: defaultValue

    override fun getInt(key: String, defaultValue: Int): Int = prefs.getInt(key, defaultValue)

    override fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    override fun putString(key: String, value: String) = prefs.edit().putString(key, value).apply()

    override fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    override fun remove(key: String) = prefs.edit().remove(key).apply()
}
