package com.sylero.wallet.core.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle

/** Keeps the app's live activities (registered by WalletApplication) so code without a Context can find one. */
object ActivityUtils : Application.ActivityLifecycleCallbacks {
    private val activities = mutableListOf<Activity>()

    /** The newest live activity of [cls], or null. */
    fun findActivity(cls: Class<*>): Activity? = activities.lastOrNull { cls.isInstance(it) }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities += activity
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities -= activity
    }

    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityResumed(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
}
