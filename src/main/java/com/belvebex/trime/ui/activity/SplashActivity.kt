/*
 * Opens SetupActivityNew immediately and finishes itself, so this activity shows nothing of its
 * own and does not stay in the back stack.
 */
package com.belvebex.trime.ui.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.belvebex.trime.ui.setup.SetupActivityNew

class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startActivity(Intent(this, SetupActivityNew::class.java))
        finish()
    }
}
