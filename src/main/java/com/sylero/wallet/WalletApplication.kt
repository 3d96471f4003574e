package com.sylero.wallet

import android.app.Application
import com.sylero.wallet.core.utils.ActivityUtils
import timber.log.Timber

/** The app's Application class: the one-time set-up that the rest of the code reads. */
class WalletApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        LocalApplication.current = this
        com.cytevia.web.LocalApplication.current = this
        WalletConfig.AppConfig.version_code = packageManager.getPackageInfo(packageName, 0).versionCode
        Timber.plant(Timber.DebugTree())
        registerActivityLifecycleCallbacks(ActivityUtils)
    }
}
