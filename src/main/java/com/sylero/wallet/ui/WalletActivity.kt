/*
 * Shows the wallet's Compose home screen in an edge-to-edge window with a transparent status bar,
 * and on every resume posts an empty string to the "onResume" channel of Bus from a coroutine in
 * the LocalViewMode view model's scope.
 */
package com.sylero.wallet.ui

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.viewModelScope
import com.sylero.wallet.core.bus.Bus
import com.sylero.wallet.theme.AppTheme
import com.sylero.wallet.ui.compose.HomeUI
import com.sylero.wallet.viewmodel.LocalViewMode
import kotlinx.coroutines.launch

class WalletActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window: Window = getWindow()
        //设置透明状态栏,这样才能让 ContentView 向上
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // Lets the content draw under the status bar while keeping its insets stable as bars show
        // or hide.
        window.getDecorView().systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        // Needed for statusBarColor on the next line to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        setContent {
            AppTheme {
                HomeUI()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume asks the activity's view model store again and gets the same stored view
        // model instance.
        val vm:LocalViewMode by viewModels()
        vm.apply {
            // The coroutine is cancelled once that view model is cleared.
            viewModelScope.launch {
                Bus.with<String>("onResume").post("")
            }
        }
    }
}
