package com.belvebex.trime.data

import com.sylero.wallet.LocalApplication
import java.io.File

object DataManager {
    /** The keyboard's data folder named sub (made if missing), e.g. "backgrounds" for the skins. */
    @JvmStatic
    fun getDataDir(sub: String): String = File(LocalApplication.current.filesDir, sub).apply { mkdirs() }.path
}
