/*
 * Downloads a skin archive for an NFT, caches it under a folder named by the id's md5, and tells
 * the app to switch to it. loadSkin reuses a non-empty cached skin.zip. Otherwise it has SkinRepo
 * download and unpack the archive, then zipFolder repacks it into the cache. It then unpacks the
 * cache and, if a .json file is found, posts it on the "changeSkinJson" bus. loadState moves to
 * Err on any failure.
 */
package com.sylero.wallet.ui.compose.home

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope

import com.sylero.wallet.LocalApplication
import com.sylero.wallet.R
import com.sylero.wallet.WalletConfig
import com.sylero.wallet.bean.CurrentSkinBean
import com.sylero.wallet.core.bus.Bus
import com.sylero.wallet.core.kt.md5
import com.sylero.wallet.core.utils.LogUtils
import com.sylero.wallet.core.utils.ToastUtils
import com.sylero.wallet.core.utils.unzipFile
import com.sylero.wallet.net.core.LoadState
import com.sylero.wallet.viewmodel.ShopViewModel

import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * On success calls onSuccess without changing loadState; isSilence hides only the toast for a
 * missing .json, not the exception toast.
 */
internal suspend fun loadSkin(
    loadState: MutableState<LoadState>?,
    nftId: String,
    viewModel: ShopViewModel,
    onSuccess: () -> Unit,
    isSilence: Boolean = false,
    showDialog: MutableState<Boolean>? = null,
    url: String
) {
    try {
        loadState?.value = LoadState.Loading()
        val md5 = nftId.md5()
        val parentPath = WalletConfig.AppConfig.skinParentPath + File.separator + md5
        val outPutPath = parentPath + File.separator + "skin.zip"
        val unZipFilePath = parentPath + File.separator + "file"
        LogUtils.e(outPutPath)
        // Fetch the skin archive when it is missing or empty
        if (!File(outPutPath).exists() || File(outPutPath).length() < 1) {
            withContext(Dispatchers.IO) {
                // This call sits outside runCatching, so a failed download or unpack goes to the
                // outer catch without deleting skin.zip.
                val skinPath = viewModel.skinRepo.getSkinLastVersion(url)
                val path =
                    if (viewModel.application.externalMediaDirs.isNotEmpty()) viewModel.application.externalMediaDirs[0]?.absolutePath else viewModel.application.filesDir?.absolutePath
                runCatching {
                    zipFolder(
                        skinPath, outPutPath
                    )
                    MiFileUtil.deleteFile(path + File.separator + "skin-download")
                }.onFailure { File(outPutPath).delete() }
            }
        }
        LogUtils.e(unZipFilePath)
        var jsonPath = ""
        var jsonName = ""
        // Each reported path ending in ".json" overwrites the earlier one, so the last one wins.
        val isUnZipSuccess = unzipFile(outPutPath, unZipFilePath, filePeep = {
            if (it.endsWith(".json")) {
                jsonPath = it
                val jsonFile = File(jsonPath)
                jsonName = jsonFile.name
            }
        })


        // A successful unzip without any .json file still counts as a failure.
        if (isUnZipSuccess && jsonPath.isNotEmpty()) {
            viewModel.viewModelScope.launch {
                Bus.with<CurrentSkinBean?>("changeSkinJson").post(
                    CurrentSkinBean(
                        md5, jsonPath, jsonName
                    )
                )
            }
            onSuccess()
        } else {
            if (!isSilence) {
                ToastUtils.showToast(LocalApplication.current.getString(R.string.wallet_failed_switch_1))
            }
            loadState?.value = LoadState.Err()
        }
    } catch (e: Exception) {
        e.printStackTrace()
        // Unlike the branch above, this toast ignores isSilence and appends the exception message.
        ToastUtils.showToast(LocalApplication.current.getString(R.string.wallet_failed_switch) + e.message)
        loadState?.value = LoadState.Err()
        showDialog?.value = false
    }
}

private val ShopViewModel.application get() = LocalApplication.current

/**
 * Builds a new SkinRepo on every access.
 */
private val ShopViewModel.skinRepo get() = SkinRepo(this)

/** Fetches a skin's files: the zip at url, unpacked into <media or files dir>/skin-download/skin. */
internal class SkinRepo(private val viewModel: ShopViewModel) {
    suspend fun getSkinLastVersion(url: String): String {
        // Prefers the first external media dir and falls back to filesDir.
        val parent = (LocalApplication.current.externalMediaDirs.firstOrNull() ?: LocalApplication.current.filesDir).absolutePath + File.separator + "skin-download"
        val zip = parent + File.separator + "download.zip"
        downloadSkinFiles(zip, parent, viewModel, url)
        val dir = parent + File.separator + "skin"
        // check throws IllegalStateException("skin zip") when unpacking fails.
        check(unzipFile(zip, dir) {}) { "skin zip" }
        return dir
    }
}

/** Packs the files of folder src into the zip file dst. */
internal fun zipFolder(src: String, dst: String) {
    File(dst).parentFile?.mkdirs()
    ZipOutputStream(FileOutputStream(dst)).use { out ->
        File(src).walkTopDown().filter { it.isFile }.forEach {
            // Entry names are relative to src, so a file src/a/b.json is stored as "a/b.json".
            // Empty folders are not stored.
            out.putNextEntry(ZipEntry(it.relativeTo(File(src)).path))
            it.inputStream().use { input -> input.copyTo(out) }
            out.closeEntry()
        }
    }
}

internal object MiFileUtil {
    fun deleteFile(path: String) = File(path).deleteRecursively()
}
