/*
 * Fits text to its width by shrinking the font over repeated layouts. Each overflowing layout cuts
 * the scale by 10% and recomposes. Drawing stays hidden until a layout fits or the scale reaches
 * its floor.
 */
package com.sylero.wallet.core.compose

import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.isSpecified

/**
 * Text that shrinks its font size until it fits its width in maxLines lines; it is drawn once it fits.
 */
@Composable
fun AutoSizeText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    textAlign: TextAlign? = null,
    maxLines: Int = 1,
    style: TextStyle = LocalTextStyle.current,
) {
    // An explicit fontSize wins over the style's. If neither is specified, nothing is scaled and
    // the first layout marks the text as fitting.
    val size = if (fontSize.isSpecified) fontSize else style.fontSize
    // Keyed on text and size, so new text restarts at full size and hidden.
    var scale by remember(text, size) { mutableFloatStateOf(1f) }
    var fits by remember(text, size) { mutableStateOf(false) }
    // Scale runs 1, 0.9, 0.81 and onward. After 12 overflowing layouts it is about 0.28, below
    // 0.3, so the text is shown clipped.
    Text(
        text,
        modifier.drawWithContent { if (fits) drawContent() },
        color = color,
        fontSize = if (size.isSpecified) size * scale else size,
        textAlign = textAlign,
        maxLines = maxLines,
        softWrap = maxLines > 1,
        overflow = TextOverflow.Clip,
        style = style,
        onTextLayout = {
            if (it.hasVisualOverflow && scale > 0.3f && size.isSpecified) scale *= 0.9f else fits = true
        }
    )
}
