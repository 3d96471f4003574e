package com.belvebex.trime.ime.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.belvebex.trime.data.AppPrefs
import com.belvebex.trime.data.DataManager
import com.belvebex.trime.ui.setup.SetupActivity2
import com.sylero.wallet.WalletConfig
import com.sylero.wallet.bean.CurrentSkinBean
import com.sylero.wallet.core.bus.Bus
import com.sylero.wallet.core.utils.LogUtils
import timber.log.Timber

class ImeService : Service() {
    init {
        Timber.d("init() setSetSkinParentPath")
        // This runs at construction, before onCreate.
        WalletConfig.AppConfig.setSkinParentPath = DataManager.getDataDir("backgrounds")

        Timber.d("init() open skin change listener")
        Bus.with<CurrentSkinBean?>("changeSkinJson").register { currentSkinBean: CurrentSkinBean? ->
            currentSkinBean?.let { bean ->
                LogUtils.e(bean)
                AppPrefs.defaultInstance().looks.thirdColorSkinId = bean.skinId
                AppPrefs.defaultInstance().looks.thirdColorJsonFile = bean.jsonPath
                AppPrefs.defaultInstance().looks.thirdColorSkinName = bean.name
                setColor("third")
            } ?: run {
                // No skin given: fall back to the default skin
                setColor("default")
            }
        }

        // Returns false and opens setup when setup is still needed; otherwise returns true.
        WalletConfig.AppConfig.setInputMethod = {
            var ret = true
            if (SetupActivity2.shouldSetup(this@ImeService)) {
                // The activity is started from the passed-in context rather than this service.
                val intent: Intent = Intent(it, SetupActivity2::class.java)
                intent.putExtra("fromApp", true);
                (it).startActivity(intent)
                ret = false
            }
            ret
        }
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
}
