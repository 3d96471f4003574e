/*
 * Checks under Robolectric that the manifest makes WalletApplication the application, that
 * LocalApplication.current is that same instance, and that the launcher intent resolves to the one
 * activity named by class.
 */
package com.sylero.wallet

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LauncherTest {
    @Test
    fun manifestStartsApplicationAndNamesTheLauncher() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is WalletApplication)
        assertEquals(app, LocalApplication.current)
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // single() fails the test both when no activity answers the launcher intent and when more
        // than one does.
        val found = app.packageManager.queryIntentActivities(launcher, 0).single()
        assertEquals("com.belvebex.trime.ui.activity.SplashActivity", found.activityInfo.name)
    }
}
