/*
 * Checks DefaultPreferencesHelper against Robolectric's application preferences, which start empty
 * in each test. Each read after a write goes through a new helper. The values must therefore come
 * from the shared SharedPreferences and not from the instance that wrote them.
 */
package com.telletro.webview

import org.robolectric.RuntimeEnvironment
import com.telletro.webview.common.DefaultPreferencesHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DefaultPreferencesHelperTest {

    /**
     * Every call makes a new helper, and all of them read the same default preferences file.
     */
    private fun helper() = DefaultPreferencesHelper(RuntimeEnvironment.getApplication())

    @Test
    fun firstOpenIsTrueUntilSetFalse() {
        assertTrue(helper().isFirstOpen)
        helper().isFirstOpen = false
        assertFalse(helper().isFirstOpen)
    }

    @Test
    fun putGetRemoveEachType() {
        val prefs = helper()
        // Each default differs from the value written later (-1 against 7, true against false), so
        // a read can tell an absent key from a stored one.
        assertEquals("none", prefs.getString("s", "none"))
        assertEquals(-1, prefs.getInt("i", -1))
        assertTrue(prefs.getBoolean("b", true))
        prefs.putString("s", "text")
        prefs.putInt("i", 7)
        prefs.putBoolean("b", false)
        assertEquals("text", helper().getString("s", "none"))
        assertEquals(7, helper().getInt("i", -1))
        assertFalse(helper().getBoolean("b", true))
        // Removal must bring each key back to the same default seen before the writes.
        listOf("s", "i", "b").forEach(prefs::remove)
        assertEquals("none", helper().getString("s", "none"))
        assertEquals(-1, helper().getInt("i", -1))
        assertTrue(helper().getBoolean("b", true))
    }
}
