/*
 * Shows setup as a Compose screen by setting SetupForm as the activity's entire content on
 * creation.
 */
package com.belvebex.trime.ui.setup

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity

class SetupActivityNew : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { SetupForm() }
    }
}
