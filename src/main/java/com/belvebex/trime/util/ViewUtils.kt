/*
 * Sets the height or gravity of a window's or view's layout parameters, writing them back only
 * when the value actually changes. Each helper mutates the existing params object and then
 * reassigns it, because Android applies a change only through that setter. When params are absent
 * the height helpers do nothing, while the gravity helper throws for params types it does not
 * handle.
 */
package com.belvebex.trime.util

import android.view.View
import android.view.Window
import android.widget.FrameLayout
import android.widget.LinearLayout

object ViewUtils {
    @JvmStatic
    fun updateLayoutHeightOf(
        window: Window,
        layoutHeight: Int,
    ) {
        window.attributes?.let { attributes ->
            if (attributes.height != layoutHeight) {
                // Setting the field alone does not update the window; the reassignment on the next
                // line applies it.
                attributes.height = layoutHeight
                window.attributes = attributes
            }
        }
    }

    @JvmStatic
    fun updateLayoutHeightOf(
        view: View,
        layoutHeight: Int,
    ) {
        // A view not yet attached to a parent may have null layoutParams, in which case nothing
        // happens.
        view.layoutParams?.let { layoutParams ->
            if (layoutParams.height != layoutHeight) {
                layoutParams.height = layoutHeight
                // Reassigning the same object makes the view request a new layout with the new
                // height.
                view.layoutParams = layoutParams
            }
        }
    }

    @JvmStatic
    fun updateLayoutGravityOf(
        view: View,
        layoutGravity: Int,
    ) {
        // Only LinearLayout and FrameLayout params carry a gravity field, so each is matched
        // separately.
        when (val layoutParams = view.layoutParams) {
            is LinearLayout.LayoutParams -> {
                if (layoutParams.gravity != layoutGravity) {
                    layoutParams.gravity = layoutGravity
                    view.layoutParams = layoutParams
                }
            }

            is FrameLayout.LayoutParams -> {
                if (layoutParams.gravity != layoutGravity) {
                    layoutParams.gravity = layoutGravity
                    view.layoutParams = layoutParams
                }
            }

            else -> {
                throw IllegalArgumentException("Layout parameter doesn't have gravity: ${layoutParams.javaClass.name}")
            }
        }
    }
}
