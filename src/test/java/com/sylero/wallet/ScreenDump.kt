/*
 * Turns an activity's screen into what a person would see: texts walks the view tree from the
 * decor view and, at each Compose root, goes on into its unmerged semantics tree, while png draws
 * the decor view into a bitmap and writes it as a file.
 */
package com.sylero.wallet

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.io.File

/** What a person sees of an activity: its visible texts, and a PNG where the host renders. */
object ScreenDump {
    fun texts(activity: Activity): List<String> = mutableListOf<String>().also { collect(activity.window.decorView, it) }

    private fun collect(view: View, out: MutableList<String>) {
        // A view that is invisible or gone hides its whole subtree, so nothing below it is
        // collected.
        if (view.visibility != View.VISIBLE) return
        if (view is ViewRootForTest) collect(view.semanticsOwner.unmergedRootSemanticsNode, out)
        if (view is TextView && view.text.isNotBlank()) out += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), out)
    }

    private fun collect(node: SemanticsNode, out: MutableList<String>) {
        // Text is a list per node, so each non-blank entry is added; an editable field's own
        // content is read separately from EditableText.
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { if (it.isNotBlank()) out += it.text }
        node.config.getOrNull(SemanticsProperties.EditableText)?.let { if (it.isNotBlank()) out += it.text }
        node.children.forEach { collect(it, out) }
    }

    /**
     * Any failure while drawing or writing gives null rather than an exception, so a host that
     * cannot render still lets the caller go on.
     */
    fun png(activity: Activity, file: File): File? = runCatching {
        val root = activity.window.decorView
        // A view not yet laid out has a zero width or height, which createBitmap refuses;
        // coerceAtLeast(1) keeps the size at one pixel or more.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(android.graphics.Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        file
    }.getOrNull()
}
