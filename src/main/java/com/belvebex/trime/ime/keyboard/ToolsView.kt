package com.belvebex.trime.ime.keyboard

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The area over the keyboard that holds the tool panels (main_input_layout). */
class ToolsView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)
