/*
 * Runs first-launch setup as a ViewPager2 of SetupFragment2 pages, one per SetupPage value, then
 * opens WalletActivity after a short countdown over a splash view. While alertWindow is false,
 * each time the window gains focus the storage permission is checked. Once it is granted, the
 * current page is synced, or the countdown starts if no page is undone. The alertWindow flag stops
 * further prompts once the countdown has begun, and onPause/onResume post and clear a reminder
 * notification while setup is unfinished.
 */
package com.belvebex.trime.ui.setup

import android.Manifest
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.NotificationUtils
import com.blankj.utilcode.util.ToastUtils
import com.belvebex.trime.R
import com.belvebex.trime.data.AppPrefs
import com.belvebex.trime.databinding.ActivitySetup2Binding
import com.sylero.wallet.ui.WalletActivity
import kotlinx.coroutines.launch

class SetupActivity2 : FragmentActivity() {
    private lateinit var binding: ActivitySetup2Binding
    /**
     * Set when the countdown to WalletActivity starts; while true, window focus no longer triggers
     * the storage permission request.
     */
    private var alertWindow = false
    private val viewModel: SetupViewModel by viewModels()

    companion object {
        // True while any SetupPage is undone. It also picks the splash visibility and decides
        // whether a granted permission syncs a page or starts the countdown.
        fun shouldSetup(context: Context) = SetupPage.hasUndonePage(context)

        // The same id is used by onPause's notify and onResume's cancel, so resuming removes the
        // reminder that pausing posted.
        private const val NOTIFY_ID = 87463
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySetup2Binding.inflate(layoutInflater)
        setContentView(binding.root)
        // Swiping is disabled, so pages change only through next() or the initial jump below.
        binding.viewPager.isUserInputEnabled = false
        binding.viewPager.adapter = Adapter()
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                binding.step0.setBackgroundResource(if (position == 0) R.drawable.setup_step_white else R.drawable.setup_step_gray)
                binding.step1.setBackgroundResource(if (position == 1) R.drawable.setup_step_white else R.drawable.setup_step_gray)
                binding.step2.setBackgroundResource(if (position == 2) R.drawable.setup_step_white else R.drawable.setup_step_gray)
                // Writes isAllDone's current value back unchanged; the only effect is whatever a
                // write triggers in its observers.
                viewModel.isAllDone().value = viewModel.isAllDone().value
            }
        })
        // 跳到第一个未完成的设置页
        SetupPage.firstUndonePage(this)?.let {
            // The page index equals the SetupPage ordinal because the adapter builds page n from
            // SetupPage.values()[n].
            binding.viewPager.setCurrentItem(it.ordinal)
        }

        // With fromApp set, a stored skip choice does not auto-start the countdown below.
        val skip = intent.getBooleanExtra("fromApp",false)

        val skiped = AppPrefs.defaultInstance().shared.getBoolean("isSkip",false)

        // The splash stays hidden while setup is unfinished. Otherwise, from Android P upward it
        // shows only if overlay drawing is already allowed, and below P it always shows.
        if (shouldSetup(this)) {
            binding.splash.visibility = View.GONE
        } else{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                if (Settings.canDrawOverlays(this)){
                    binding.splash.visibility = View.VISIBLE
                } else{
                    binding.splash.visibility = View.GONE
                }
            } else {
                binding.splash.visibility = View.VISIBLE
            }
        }

        binding.skip.setOnClickListener {
            // commit() writes synchronously, so the flag is stored before startWallet finishes
            // this activity.
            AppPrefs.defaultInstance().shared.edit().putBoolean("isSkip",true).commit()

            startWallet()
        }
        // Someone who skipped earlier goes straight to the countdown; setting alertWindow first
        // keeps onWindowFocusChanged from prompting for storage.
        if (!skip && skiped){
            alertWindow = true
            startTime()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus && !alertWindow) {
            requestExternalStoragePermission()
        }
    }

    private fun requestExternalStoragePermission() {
        val result = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (result == PackageManager.PERMISSION_GRANTED) {
            if (shouldSetup(this)) {
                (supportFragmentManager.findFragmentByTag("f" + binding.viewPager.currentItem) as? SetupFragment2)?.sync()
            } else {
                requestAlertWindowPermission()
            }
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                AlertDialog.Builder(this)
                    .setMessage(R.string.external_storage_access_required)
                    .setCancelable(true)
                    .setPositiveButton(android.R.string.ok) { _, _ ->
                        ActivityCompat.requestPermissions(
                            this,
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                            0,
                        )
                    }
                    .setNegativeButton(android.R.string.cancel, null)
                    .show()
            } else {
                ToastUtils.showShort(R.string.external_storage_permission_not_available)
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                    0,
                )
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            0 -> {
                // Both storage permissions are requested together, so two results are expected,
                // but only the write permission at index 0 decides the outcome.
                if ((grantResults.size == 2) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    lifecycleScope.launch {
                        ToastUtils.showShort(R.string.external_storage_permission_granted)
                    }
                    if (shouldSetup(this)) {
                        (supportFragmentManager.findFragmentByTag("f" + binding.viewPager.currentItem) as SetupFragment2).sync()
                    } else {
                        requestAlertWindowPermission()
                    }
                } else {
                    ToastUtils.showShort(R.string.external_storage_permission_denied)
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private inner class Adapter : FragmentStateAdapter(this@SetupActivity2) {
        override fun getItemCount() = SetupPage.values().size

        override fun createFragment(position: Int) = SetupFragment2().apply {
            arguments = bundleOf("page" to SetupPage.values()[position])
        }
    }

    /**
     * 下一步
     */
    fun next() {
        // Before the last page this moves forward one page; on the last page it starts the
        // countdown instead.
        if (binding.viewPager.currentItem != SetupPage.values().size - 1) {
            binding.viewPager.setCurrentItem(binding.viewPager.currentItem + 1)
        } else {
            requestAlertWindowPermission()
        }
    }

    /**
     * 标记已处理悬浮窗权限，并开始倒计时
     */
    fun requestAlertWindowPermission() {
        alertWindow = true
        startTime()

    }

    private var time = 5
    private fun startTime(){
        // Starting at 1 replaces the field's initial 5. The first run shows the splash and drops
        // time to 0, and the run posted 1000 ms later opens the wallet.
        time = 1
        binding.time.post(timeRunnable)
    }

    private fun startWallet(){
        val intent = Intent(this,WalletActivity::class.java)
        startActivity(intent)
        finish()
    }

    private val timeRunnable = object : Runnable{
        override fun run() {
            binding.splash.visibility = View.VISIBLE
            if (time <= 0){
                startWallet()
            } else{
                    time--
                    binding.time.postDelayed(this, 1000)
            }
        }
    }

    override fun onPause() {
        if (SetupPage.hasUndonePage(this))
        // Posts a high-priority reminder only while setup is unfinished; tapping it reopens this
        // activity class, and it clears itself when tapped.
        NotificationUtils.notify(NOTIFY_ID){
            it.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getText(R.string.trime_app_name))
                .setContentText(getText(R.string.setup__notify_hint))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(
                    PendingIntent.getActivity(
                        this,
                        0,
                        Intent(this, this.javaClass),
                        PendingIntent.FLAG_IMMUTABLE,
                    ),
                )
                .setAutoCancel(true)
        }
        super.onPause()
    }

    override fun onResume() {
        // Removes any reminder that onPause posted once this screen is back in front.
        NotificationUtils.cancel(NOTIFY_ID)
        super.onResume()
    }
}
