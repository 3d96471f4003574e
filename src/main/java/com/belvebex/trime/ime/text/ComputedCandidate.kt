/*
 * Holds one laid-out candidate with its bounding Rect: Word carries text and an optional comment,
 * and Symbol carries an arrow string. Because the class is sealed, a when over it covers just
 * these two cases.
 */
package com.belvebex.trime.ime.text

import android.graphics.Rect

sealed class ComputedCandidate(val geometry: Rect) {
    class Word(val word: String, val comment: String?, geometry: Rect) :
        ComputedCandidate(geometry) {
        override fun toString() =
            "Word { word=\"$word\", comment=\"$comment\", geometry=$geometry }"
    }

    class Symbol(val arrow: String, geometry: Rect) : ComputedCandidate(geometry) {
        override fun toString() = "Symbol { arrow=$arrow, geometry=$geometry }"
    }
}
