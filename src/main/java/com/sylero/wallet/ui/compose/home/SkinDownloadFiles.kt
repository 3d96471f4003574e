/*
 * Deletes the file at skinPath and tries to delete skinParent, then downloads downloadUrl through
 * the view model's API service and writes the body to skinPath.
 */
package com.sylero.wallet.ui.compose.home

import com.sylero.wallet.core.utils.writeResponseBodyToDisk
import com.sylero.wallet.viewmodel.ShopViewModel

import java.io.File

suspend fun downloadSkinFiles(
    skinPath: String,//开始下载的路径
    skinParent: String,//开始下载路径的父文件夹
    viewModel: ShopViewModel,
    downloadUrl: String,//下载路径
) {
    File(skinPath).delete()
    // File.delete removes a directory only when it is empty; otherwise it returns false without
    // throwing.
    File(skinParent).delete()
    val responseBody = viewModel.accountApiService.downloadFile(downloadUrl)
    writeResponseBodyToDisk(skinPath, responseBody)
}
