package com.sylero.wallet.ui.compose

import android.app.Activity
import android.content.Context
import android.view.WindowManager
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.sylero.wallet.LocalApplication
import com.sylero.wallet.bean.BaseList
import com.sylero.wallet.bean.LocalUserBean
import com.sylero.wallet.bean.SkinListBeanNew
import com.sylero.wallet.core.Mnemonics
import com.sylero.wallet.core.kt.leftPad
import com.sylero.wallet.core.kt.toEmptyString
import com.sylero.wallet.core.statusBarsHeight
import com.sylero.wallet.core.utils.ActivityUtils
import com.sylero.wallet.core.utils.MmkvHelper
import com.sylero.wallet.core.utils.RSAUtils
import com.sylero.wallet.core.utils.ToastUtils
import com.sylero.wallet.core.utils.copyText
import com.sylero.wallet.net.ApiService
import com.sylero.wallet.net.core.RetrofitFactory
import com.sylero.wallet.net.core.toRequestBody
import com.sylero.wallet.ui.compose.common.ButtonWallet
import com.sylero.wallet.viewmodel.ShopViewModel
import com.sylero.wallet.viewmodel.getLocalViewMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.web3j.crypto.Credentials

@Composable
fun HiddenFeatures(navController: NavController) {
    LaunchedEffect(Unit) {
        //保持屏幕常亮
        ActivityUtils.findActivity(Activity::class.java)!!.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
    // Cleared on dispose so the keep-screen-on flag added above ends when this screen leaves
    // composition.
    DisposableEffect(Unit) {
        onDispose {
            //取消屏幕常亮
            ActivityUtils.findActivity(Activity::class.java)!!.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }
    // Kept across recompositions; holds only accounts that passed every step below.
    val list= remember { mutableStateListOf<TestUserBean>() }
    Column {
        Spacer(modifier = Modifier.statusBarsHeight())
        val scope = getLocalViewMode().viewModelScope
        // The service is built on first use inside the loop, not on each recomposition.
        val userService= lazy {
            RetrofitFactory.getRetrofit().create(ApiService::class.java)
        }
        val mun= remember { mutableStateOf("1")  }
        val showString= remember { mutableStateOf("0")  }


        TextField(value = mun.value, onValueChange = {
            mun.value=it
        })
        Text(text ="当前第"+showString.value+"个")
        Spacer(modifier = Modifier.height(10.dp))
        val shopViewModel: ShopViewModel = viewModel()
        ButtonWallet(text = "开始") {
            scope.launch(Dispatchers.IO) {
                // Non-numeric input ends the run before any account is made; "0" runs no
                // iterations.
                val count = mun.value.toIntOrNull() ?: return@launch
                for (i in 0 until count) {
                    // Zero-based, so the last value shown for a run of 5 is "4".
                    showString.value="${i}"
                    var t = TestUserBean()
                    //生成钱包
                    val mnemonics = Mnemonics.createBackupMnemonicsList()
                    val wallet = Credentials.create(Mnemonics.createWalletSeed(mnemonics))
                    val address = wallet.address
                    val seed = "0x" + wallet.ecKeyPair.privateKey.toString(16).leftPad()
                    // Seconds, not milliseconds; the same value goes into the encrypted password
                    // and the timeStamp field.
                    val timeStamp = System.currentTimeMillis() / 1000
                    //登录
                    val params = hashMapOf(
                        "address" to address,
                        "password" to RSAUtils.encryptByPublicKey(
                            LocalApplication.current as Context,
                            "111111" + "|" + timeStamp
                        ),
                        "signCode" to Mnemonics.signature(seed),
                        "timeStamp" to timeStamp,
                        "version" to "NEW"
                    )
                    // Each later step runs only after the previous one returned code 0; a failure
                    // drops this account and the loop goes on to the next.
                    val login = userService.value.userLogin(params.toRequestBody())
                    if (login.code == 0) {
                        t.t = login.data as String
                        // Stored before the skin requests below, and overwritten on every
                        // successful login.
                        LocalUserBean.setToken(t.t.toEmptyString())

                        // Only the first record is used, so one skin per account.
                        val skin = shopViewModel.skinList(0, 1)
                        if (skin.code == 0) {
                            val data = skin.data as BaseList<SkinListBeanNew>?
                            val records = data?.records
                            if (records != null && records.isNotEmpty()) {
                                t.skinId = records[0].id
                                val mainSkin = userService.value.changeMain(t.skinId.toEmptyString())
                                if (mainSkin.code == 0) {
                                    delay(500)
                                    val mining = userService.value.startmining(t.skinId.toEmptyString())
                                    if (mining.code == 0) {
                                        // Adding to a snapshot state list from the IO dispatcher
                                        // updates the LazyColumn below.
                                        list.add(t)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        Spacer(modifier = Modifier.height(10.dp))
        val context = LocalContext.current
        ButtonWallet(text = "导出") {
            // Exports a copy of the accounts gathered so far, including a run still in progress.
            val toJson = MmkvHelper.getInstance().gson.toJson(list.toList())
            copyText(context, toJson)
            ToastUtils.showToast("复制成功")
        }
        LazyColumn{
            items(list) { it ->
                Column {
                    Spacer(modifier = Modifier.height(20.dp))
                    Text(text = "token:${it.t}")
                    Spacer(modifier = Modifier.height(5.dp))
                    Spacer(modifier = Modifier.height(5.dp))
                    Text(text ="skinId:${it.skinId}")
                }
            }
        }

    }
}
