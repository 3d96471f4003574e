package com.belvebex.trime.ime.symbol

import android.content.Context
import android.util.AttributeSet
import android.view.View

/** The symbol panel's tab strip (tab_bar). */
class TabView(context: Context, attrs: AttributeSet?) : View(context, attrs)
