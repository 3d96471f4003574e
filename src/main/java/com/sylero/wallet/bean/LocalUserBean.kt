package com.sylero.wallet.bean

import com.sylero.wallet.core.kt.leftPad
import com.sylero.wallet.core.utils.MmkvHelper
import org.web3j.crypto.ECKeyPair
import org.web3j.crypto.Keys

/**
 * The logged-in user, kept in the MMKV store "user" (wiped on log_out): token, wallet key and address,
 * profile, main skin, mining time and account balances.
 */
object LocalUserBean {
    private val user get() = MmkvHelper.getInstance("user")

    fun getToken(): String = user.get<String>("token").orEmpty()

    fun setToken(token: String) = user.put("token", token)

    /** Keeps the wallet's private key ("0x" + 64 hex digits) and its address. */
    fun setECKeyPair(keyPair: ECKeyPair) {
        user.put("privateKey", "0x" + keyPair.privateKey.toString(16).leftPad())
        user.put("address", "0x" + Keys.getAddress(keyPair))
    }

    fun getPrivateKey(): String = user.get<String>("privateKey").orEmpty()

    fun getAddress(): String = user.get<String>("address").orEmpty()

    fun getLocalUserBeanNullable(): AppUserBean? = user.get("appUser")

    fun setLocalUserBean(bean: AppUserBean) = user.put("appUser", bean)

    fun getUserId(): Int = getLocalUserBeanNullable()?.id ?: 0

    /** True when [userId] is the logged-in user's id. */
    fun isOneself(userId: Any?) = getLocalUserBeanNullable() != null && userId?.toString() == getUserId().toString()

    fun getMainSkinListBean(): SkinMainInfoBean? = user.get("mainSkin")

    fun setMainSkinListBean(bean: SkinMainInfoBean) = user.put("mainSkin", bean)

    fun getMiningTimeBean(): MiningTimeBean? = user.get("miningTime")

    fun getAssetTypeList(): List<AssetTypeBean> = user.get("assetTypeList") ?: listOf()

    fun setAssetTypeList(list: List<AssetTypeBean>) = user.put("assetTypeList", list)
}
