/*
 * Runs as an unbound Android service that listens on bus channels and talks to the mining API for
 * the current skin. A "miningModeToApp" post calls startmining or endmining for that skin's id,
 * then in the success block stores the mode in MMKV and posts follow-up bus events. Each
 * "miningToApp" post made while the skin is mining raises typingTimes under the lock and sets
 * startCounting. A background loop waits for counting to start, sleeps one report interval, then
 * drains the counter into an encrypted report. The counter and the flag are shared between the
 * listeners and the loop, and onDestroy cancels the scope all of this work runs in.
 */
package com.sylero.wallet.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.sylero.wallet.Constant
import com.sylero.wallet.bean.LocalUserBean
import com.sylero.wallet.core.bus.Bus
import com.sylero.wallet.core.kt.toEmptyString
import com.sylero.wallet.core.utils.LogUtils
import com.sylero.wallet.core.utils.MmkvHelper
import com.sylero.wallet.core.utils.ToastUtils
import com.sylero.wallet.net.ApiService
import com.sylero.wallet.net.core.ErrorUtil
import com.sylero.wallet.net.core.RetrofitFactory
import com.sylero.wallet.net.core.succeedDataCompose
import com.sylero.wallet.net.core.toAESString
import com.sylero.wallet.net.core.toRequestBody
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class WalletService : Service() {
    val apiService: ApiService by lazy {
        RetrofitFactory.getRetrofit().create(ApiService::class.java)
    }
    /**
     * The SupervisorJob keeps one failed child from cancelling its siblings, and the handler only
     * logs uncaught errors.
     */
    val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
        LogUtils.e("serviceScope${throwable.message}")
    })
    /**
     * The report loop reads these flags outside the lock, so they are volatile, while every write
     * to them happens inside the lock.
     */
    @Volatile
    var startCounting = false
    @Volatile
    var typingTimes = 0
    private val lock = Any()
    init {
        Bus.with<Boolean>("miningModeToApp").register(serviceScope) { isOpen: Boolean ->
            val skinModel = LocalUserBean.getMainSkinListBean()
            val id = skinModel?.skinListBean?.id
            // Without a skin id no request is made and the stored mode stays unchanged.
            if (id != null)
            serviceScope.launch {
                try {
                    val resp =
                        if (isOpen) apiService.startmining(skinModel.skinListBean?.id?.toString().toEmptyString())
                        else apiService.endmining(skinModel.skinListBean?.id?.toString().toEmptyString())
                    resp.succeedDataCompose(null) {
                        MmkvHelper.getInstance("user").putBoolean("miningMode", isOpen)
                        Bus.with<Boolean>("miningMode").post(isOpen)
                        Bus.with<Boolean>("skin_refresh").post(false)
                    }
                }
                catch (e: Exception) {
                    // Request failures only show a toast, and the stored mode is not touched.
                    ToastUtils.showToast(ErrorUtil.getErrorMessage(e))
                }
            }
        }
        Bus.with<Any>("miningToApp").register(serviceScope) {
            val skinModel = LocalUserBean.getMainSkinListBean()
            val id = skinModel?.skinListBean?.id
            // Events are counted only while the current skin is mining, so other events are
            // dropped.
            if (id != null && skinModel?.skinListBean?.isMining == true) {
                synchronized(lock) {
                    startCounting = true
                    typingTimes += 1
                }
            }
        }

        // Periodically reports the accumulated typing count while mining
        serviceScope.launch(Dispatchers.IO) {
            // Polls every second until the first counted event, then waits one report interval so
            // that events arrive in batches.
            while (true) {
                if (!isActive) return@launch
                if (startCounting) {
                    delay(Constant.Num.ReportRecordTimeMillis)
                    break
                }
                delay(1000)
            }
            while (true) {
                if (typingTimes > 0) {
                    // Reading and resetting the counter in one locked step keeps increments that
                    // land in between; for example, 5 is taken and a new event then counts from 0
                    // to 1.
                    val unit = synchronized(lock) {
                        val taken = typingTimes
                        typingTimes=0
                        taken
                    }
                    val skinModel = LocalUserBean.getMainSkinListBean()
                    val id =skinModel?.skinListBean?.id
                    // If the skin stopped mining, the taken count is discarded.
                    if (id!=null && skinModel?.skinListBean?.isMining==true) {
                        try {
                            val toRequestBody = mapOf<String, Any>(
                                "data" to mapOf(
                                    "skinId" to id,
                                    "reportTime" to System.currentTimeMillis(),
                                    "typeCount" to unit
                                ).toAESString()
                            ).toRequestBody()
                            apiService.reportRecord(toRequestBody)
                        }
                        catch (e:Exception)
                        {
                            // A failed report adds its count back; for example, if 5 failed while
                            // 2 new events arrived, 7 goes out next round.
                            e.printStackTrace()
                            synchronized(lock) {
                                typingTimes += unit
                                startCounting = true
                            }
                        }
                        LogUtils.e(unit)
                    }
                    synchronized(lock) {
                        // Counting stops only when nothing is pending, so the wait below idles
                        // until the next event.
                        if (typingTimes == 0) startCounting=false
                    }
                }
                while (true) {
                    if (!isActive) return@launch
                    if (startCounting) {
                        delay(Constant.Num.ReportRecordTimeMillis)
                        break
                    }
                    delay(1000)
                }
            }
        }
    }


    override fun onDestroy() {
        serviceScope.cancel()
        super.onDestroy()
    }

    /**
     * Returning null means the service cannot be bound and only runs when started.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
}
