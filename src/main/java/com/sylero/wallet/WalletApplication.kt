/*
 * Sets up process-wide state at start-up: it publishes the Application for code without a Context,
 * records the version code, plants debug logging, tracks activities and starts two services.
 */
package com.sylero.wallet

import android.app.Application
import android.content.Intent
import com.belvebex.trime.ime.service.ImeService
import com.sylero.wallet.core.utils.ActivityUtils
import com.sylero.wallet.service.WalletService
import timber.log.Timber

/** The app's Application class: the one-time set-up that the rest of the code reads. */
class WalletApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // Set first, since MmkvHelper's companion init reads LocalApplication.current.
        LocalApplication.current = this
        com.cytevia.web.LocalApplication.current = this
        WalletConfig.AppConfig.version_code = packageManager.getPackageInfo(packageName, 0).versionCode
        Timber.plant(Timber.DebugTree())
        // ActivityUtils.findActivity sees only activities created after this.
        registerActivityLifecycleCallbacks(ActivityUtils)
        startService(Intent(this, WalletService::class.java))
        startService(Intent(this, ImeService::class.java))
    }
}
