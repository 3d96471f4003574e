/*
 * Holds one process-wide mutable status bar height, zero until assigned.
 */
package com.sylero.wallet.core

object StatusBars {
    var StatusBarsHigh = 0
}
