/*
 * Robolectric checks of AFApplication, which starts before each test. The first test checks the
 * static preferences helper and app context, plus the attribution failure in the log. The second
 * test wraps the app with a locale.
 */
package com.telletro.webview

import org.robolectric.RuntimeEnvironment
import com.telletro.webview.common.DefaultPreferencesHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class AFApplicationTest {

    @Test
    fun startSetsHelperContextAndReportsAttributionFailure() {
        // The cast fails unless Robolectric built the application as an AFApplication.
        val app = RuntimeEnvironment.getApplication() as AFApplication
        assertTrue(AFApplication.preferencesHelper is DefaultPreferencesHelper)
        // assertSame demands the very same object, not an equal one.
        assertSame(app, AFApplication.appContext)
        assertTrue(ShadowLog.getLogsForTag("AppsFlyer:").any { it.msg.startsWith("error onAttributionFailure") })
    }

    @Test
    fun wrapGivesContextWithLocale() {
        val app = RuntimeEnvironment.getApplication() as AFApplication
        val wrapped = AFApplication.LanguageContextWrapper.wrap(app, Locale.JAPAN)
        // locales[0] is the primary locale of the wrapped context's configuration.
        assertEquals(Locale.JAPAN, wrapped.resources.configuration.locales[0])
    }
}
