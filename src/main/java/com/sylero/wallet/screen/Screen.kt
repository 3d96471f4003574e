/*
 * Defines navigation destinations: three bottom-tab screens, each with a route, a tab index and
 * normal and selected icons, plus sub-page routes built by appending a suffix to the owning tab's
 * route. Tab titles are resolved at call time from string resources through the application
 * context, and Login only forwards to a Home sub-route.
 */
package com.sylero.wallet.screen

import androidx.annotation.DrawableRes
import com.sylero.wallet.LocalApplication
import com.sylero.wallet.R

/**
 * Resource ids for the unselected and selected tab icons; Shop supplies mipmap ids while the other
 * tabs use drawables.
 */
sealed class Screen(val route: String, val tableIndex: Int, @DrawableRes val icon: Int, val selectIcon : Int) {
    /**
     * Maps tableIndex to a tab title: index 1 (Shop) yields an empty string, and any index other
     * than 0, 1 or 2 falls back to the Home title. The string is read through
     * LocalApplication.current on every call.
     */
    fun getTable(): String {
        return when (tableIndex) {
            0 -> LocalApplication.current.getString(R.string.wallet_home)
            1 -> ""
            2 -> LocalApplication.current.getString(R.string.wallet_wallet)
            else -> LocalApplication.current.getString(R.string.wallet_home)
        }
    }

    /**
     * Sub-routes are plain concatenations, for example route "Home" plus "setPassword" gives
     * "HomesetPassword", while hiddenFeatures uses a capitalised suffix and gives
     * "HomeHiddenFeatures".
     */
    object Home : Screen("Home", 0, R.drawable.ic_selected_home, R.drawable.ic_selected_home_s) {
        // 隐藏功能
        val hiddenFeatures = "${this.route}HiddenFeatures"

        // 个人中心
        val personalCenter = "${this.route}personalCenter"

        // 引导页
        val guidePages = "${this.route}guidePages"

        // 玩法介绍
        val howToPlay = "${this.route}howToPlay"

        // 创建账户邀请码
        val createAccountInvitationCode = "${this.route}createAccountInvitationCode"

        // 用户导入页
        val existAccount = "${this.route}existAccount"

        // 私钥导入
        val existAccountByPrivate = "${this.route}existAccountByPrivate"

        // 私钥规则
        val privateKeyWarningDetailed = "${this.route}privateKeyWarningDetailed"

        // 创建验证页
        val createHint = "${this.route}createHint"

        // 创建助记词
        val createMnemonic = "${this.route}createMnemonic"

        // 提成统计
        val rebateStatisticsList = "${this.route}rebateStatisticsList"

        // 邀请明细
        val invitationDetails = "${this.route}invitationDetails"

        // 我的皮肤
        val mySkinList = "${this.route}mySkinList"

        // 皮肤详情
        val skinDetails = "${this.route}skinDetails"

        // 验证助记词
        val verifyMnemonic = "${this.route}verifyMnemonic"

        // 设置密码
        val setPassword = "${this.route}setPassword"

        // 确认密码
        val confirmPassword = "${this.route}confirmPassword"

        // 校验密码
        val verifyPassword = "${this.route}verifyPassword"

        // 消息中心
        val messageCenter = "${this.route}messageCenter"

        // 消息详情
        val messageDetails = "${this.route}messageDetails"

        // 映射关系
        val mapping = "${this.route}mapping"
    }

    // 登录: opens the activation flow (invitation code, then the create-wallet steps)
    object Login {
        /**
         * Login is not a Screen subclass; its route is the Home invitation-code route,
         * "HomecreateAccountInvitationCode".
         */
        fun createRoute() = Home.createAccountInvitationCode
    }

    /**
     * Shop sub-routes share the "Shop" prefix, so openResult resolves to "ShopOpenResult".
     */
    object Shop : Screen("Shop", 1, R.mipmap.sd_buy, R.mipmap.sd_buy_s) {
        // 成功页面
        val openResult = "${this.route}OpenResult"

        // 开启页面
        val openOderList = "${this.route}openOderList"

        // 盲盒列表
        val myMarkerListUI = "${this.route}myMarkerListUI"

        // 外部订单列表
        val markerOrderList = "${this.route}markerOrderList"

        // 商城详情
        val markerSkinDetails = "${this.route}markerSkinDetails"
    }

    /**
     * Wallet sub-routes follow the same scheme, so withdraw becomes "Walletwithdraw"; the tab
     * prefix keeps suffixes that repeat across tabs from producing the same route.
     */
    object Wallet : Screen("Wallet", 2, R.drawable.ic_chart_square_bar, R.drawable.ic_chart_square_bar_s) {

        // 资金流向
        val tokenFlowDetails = "${this.route}tokenFlowDetails"

        // 代币详情
        val tokenDetails = "${this.route}tokenDetails"

        // 用户拥有资产列表
        val tokenListDetails = "${this.route}tokenListDetails"

        // 钱包转出单个
        val transferOne = "${this.route}transferOne"

        // 发送资产
        val transferCurrency = "${this.route}transferCurrency"

        // 提取
        val withdraw = "${this.route}withdraw"

        // 提取代币资产
        val withdrawCurrency = "${this.route}withdrawCurrency"

        // SendCurrency 接收二维码
        val sendCurrency = "${this.route}sendCurrency"

        // 盲盒提取
        val withdrawBox = "${this.route}withdrawBox"

        // 皮肤提取
        val withdrawSkin = "${this.route}withdrawSkin"

        // 充值提示
        val depositMessage = "${this.route}depositMessage"

        // 提币完成页
        val withdrawalCompleted = "${this.route}withdrawalCompleted"

        // 钱包订单
        val walletOderList = "${this.route}walletOderList"

        // 盲盒订单
        val mysteryBoxOderList = "${this.route}mysteryBoxOderList"
    }
}
