package com.belvebex.trime.ime.text

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

/** Scrolls the symbol panel's tab strip sideways (tab_bar). */
class ScrollView(context: Context, attrs: AttributeSet?) : HorizontalScrollView(context, attrs)
