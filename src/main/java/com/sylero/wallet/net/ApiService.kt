package com.sylero.wallet.net

import com.sylero.wallet.bean.AppUserBean
import com.sylero.wallet.bean.AppWithdrawResultBean
import com.sylero.wallet.bean.AssetTypeBean
import com.sylero.wallet.bean.BannerData
import com.sylero.wallet.bean.BaseList
import com.sylero.wallet.bean.BasicRuleBean
import com.sylero.wallet.bean.BlindInfoBean
import com.sylero.wallet.bean.BlindListBean
import com.sylero.wallet.bean.Consumption
import com.sylero.wallet.bean.ConsumptionUp
import com.sylero.wallet.bean.MarkerOrderListBean
import com.sylero.wallet.bean.MarketDetailsBean
import com.sylero.wallet.bean.MarketListBean
import com.sylero.wallet.bean.MyMarketListBean
import com.sylero.wallet.bean.NoticeMessageBean
import com.sylero.wallet.bean.OnShelvesBean
import com.sylero.wallet.bean.ProductBlindBean
import com.sylero.wallet.bean.RebateListBean
import com.sylero.wallet.bean.SkinListBean
import com.sylero.wallet.bean.SkinListBeanNew
import com.sylero.wallet.bean.SkinListExternalBean
import com.sylero.wallet.bean.SkinMainInfoBean
import com.sylero.wallet.bean.TokenDetailsBean
import com.sylero.wallet.bean.UpdateAppBean
import com.sylero.wallet.bean.kt.AccountFlowListBean
import com.sylero.wallet.bean.kt.BaseData
import com.sylero.wallet.bean.kt.InviteListBean
import com.sylero.wallet.bean.kt.MapDataBean
import com.sylero.wallet.bean.kt.MysteryTransferBean
import com.sylero.wallet.bean.kt.TransferApplyBean

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

interface ApiService {

    // 更新
    @GET("/input/app/edition/info")
    suspend fun updateApp(
        @Query("server") server: String,
        @Query("version") version: String
    ): BaseData<UpdateAppBean>


    //获取图片数据
    @GET("/input/app/pic/index")
    suspend fun picIndex(): BaseData<List<BannerData>>

    //获取BasicRule接口
    @GET("/input/app/nft/getBasicRule")
    suspend fun getBasicRule(): BaseData<BasicRuleBean>


    //接口：/input/app/useraccountflow/infoByBizId
    //请求参数：
    //bizId
    @GET("/input/app/useraccountflow/infoByBizId")
    suspend fun infoByBizId(@Query("bizId")assetType: String): BaseData<TokenDetailsBean>


    //接口：/input/app/useraccountflow/userallmint
    @GET("/input/app/useraccountflow/userallmint")
    suspend fun userAllMint(): BaseData<String?>


    //接口：/input/app/useraccountflow/list
    //请求参数：
    //page
    //size
    //assetType 传USD1获取mint,传入USDT|USU 获取usdt账单
    //获取账户流水明细
    @GET("/input/app/useraccountflow/list")
    suspend fun accountFlowList(
        @Query("assetType")assetType: String, @Query("bizType")bizType: String,
        @Query("page")page: Int, @Query("size")size: Int,
        @Query("version")version: Int
    ): BaseData<BaseList<AccountFlowListBean>?>


    //1. 接口：/input/app/theme/list
    //请求参数：
    //page
    //size
    @GET("/input/app/theme/list")
    suspend fun skinList(
        @Query("page")page: Int,
        @Query("size")size: Int
    ): BaseData<BaseList<SkinListBeanNew>>

    //2. 接口：/input/app/theme/main
    //返回：当前皮肤信息
    //获取主皮肤信息
    @GET("/input/app/theme/main")
    suspend fun skinMainInfo(): BaseData<SkinMainInfoBean>

    //接口：/input/app/theme/changemain
    //请求参数：
    //id: xx  皮肤id
    //返回：无
    //切换主皮肤
    @POST("/input/app/theme/changemain")
    suspend fun changeMain(
        @Query("id")nftId:String,
    ): BaseData<Any>


    //接口：/input/app/theme/zipUrl
    //请求参数：
    //nftId: xx
    //返回：zip包地址
    //皮肤下载
    @GET("/input/app/theme/zipUrl")
    suspend fun zipUrl(
        @Query("nftId")nftId:String,
    ): BaseData<String?>


    //接口：/input/app/theme/endmining
    //请求参数：
    //id: xx  皮肤id
    //返回：无
    //停止挖矿
    @POST("/input/app/theme/endmining")
    suspend fun endmining(
        @Query("id")nftId:String,
    ): BaseData<Any>


    //接口：/input/app/theme/startmining
    //请求参数：
    //id: xx  皮肤id
    //返回：无
    //开始挖矿
    @POST("/input/app/theme/startmining")
    suspend fun startmining(
        @Query("id")nftId:String,
    ): BaseData<Any>

    //8. 接口：/input/app/nft/repair
    //请求参数：
    //nftId: xx  皮肤nft 的id 不是皮肤的id
    //返回：pending 等待 fail 失败  success 成功
    //皮肤修理
    @POST("/input/app/nft/repair")
    suspend fun skinRepair(
        @Query("nftId")nftId:String,
    ): BaseData<String?>


    //接口：/input/app/nft/repairamount
    //请求参数：
    //id: xx
    //assetType
    //返回：消耗资产和数量
    //皮肤修理费用
    @GET("/input/app/nft/repairamount")
    suspend fun repairamount(
        @Query("id")id:String,
        @Query("assetType")assetType:String,
    ): BaseData<Consumption>


    //接口：/input/app/nft/upgrade
    //请求参数：
    //nftId: xx  皮肤nft 的id 不是皮肤的id
    //返回：pending 等待 fail 失败  success 成功
    //皮肤升级
    @POST("/input/app/nft/upgrade")
    suspend fun skinUpgrade(
        @Query("nftId")nftId:String,
    ): BaseData<String>


    //接口：/input/app/nft/upgradeamount
    //请求参数：
    //id: xx
    //皮肤升级费用
    @GET("/input/app/nft/upgradeamount")
    suspend fun upgradeamount(
        @Query("id")id:String,
    ): BaseData<ConsumptionUp>


    //接口：/input/app/account/query
    //返回：账户余额
    //获取用户账户
    @GET("/input/app/account/query")
    suspend fun accountQuery(@Header("_t")t:String = ""): BaseData<List<AssetTypeBean>?>


    //接口：/input/app/account/withdraw
    //请求方式：post
    //请求参数：
    //address   玩家地址
    //amount    提现数量
    //assetType    资产类型  默认USDT  国内充USU  国外充USD1
    //checkCode   验证码
    //提币申请
    @POST("/input/app/account/withdraw")
    suspend fun withdraw(
       @Body body: RequestBody
    ): BaseData<String>

    //接口：/input/app/user/bindinvitecode
    //请求方式：post
    //请求参数：
    //inviteCode   邀请码
    //绑定邀请码
    //自己填写邀请码
    @POST("/input/app/user/bindinvitecode")
    suspend fun bindInvitecode(
        @Query("inviteCode")inviteCode:String,
    ): BaseData<Any>

    //接口：/input/app/user/invitelist
    //请求方式：get
    //请求参数：
    //page
    //size
    //返回：List<InviteListBean>
    //邀请列表
    @GET("/input/app/user/invitelist")
    suspend fun inviteList(
        @Query("page")page:Int,
        @Query("size")size:Int,
    ): BaseData<BaseList<InviteListBean>>

    //接口：/input/app/user/rebatelist
    //请求方式：get
    //请求参数：
    //page
    //size
    //返回：List<RebateListBean>
    //返利列表
    @GET("/input/app/user/rebatelist")
    suspend fun rebateList(
        @Query("page")page:Int,
        @Query("size")size:Int,
    ): BaseData<BaseList<RebateListBean>>


    //接口：/input/app/message/list
    //请求方式：get
    //请求参数：
    //pram
    //page
    //size
    //返回：List<NoticeMessageBean>
    //获取消息列表
    @GET("/input/app/message/list")
    suspend fun messageList(
        @Query("pram")pram:Int,
        @Query("page")page:Int,
        @Query("size")size:Int,
    ): BaseData<BaseList<NoticeMessageBean>>


    //接口：/input/app/message/read
    //请求方式：post
    //请求参数：
    //messageId
    //返回：无
    //阅读消息
    @POST("/input/app/message/read")
    suspend fun messageRead(
        @Body body: RequestBody
    ): BaseData<Any>

    //接口：/input/app/message/allread
    //请求方式：post
    //返回：无
    //全部阅读
    @POST("/input/app/message/allread")
    suspend fun allRead(): BaseData<Any>

    //7. 接口：/input/app/mintsettle/info
    //获取配置接口
    @GET("/input/app/mintsettle/info")
    suspend fun mintSettleInfo(): BaseData<Map<String,String>>


    //接口：/input/app/message/count
    //请求方式：get
    // 是否有未读消息
    @GET("/input/app/message/count")
    suspend fun messageCount(): BaseData<Int>



    //接口：/input/app/user/checkinvitecode
    //请求方式：post
    //请求参数：
    //inviteCode
    //返回：无
    //检查是否可以绑定邀请码
    @POST("/input/app/user/checkinvitecode")
    suspend fun checkInviteCode(@Query("inviteCode")inviteCode:String): BaseData<Any>


    //接口：/input/app/innertransfer/apply
    //请求方式：post
    //请求参数：
    //targetUid
    //返回：TransferApplyBean
    //内部转账 申请
    @POST("/input/app/innertransfer/apply")
    suspend fun transferApply(
        @Body body:RequestBody
    ): BaseData<TransferApplyBean>


    //接口：/input/app/innertransfer/confirm
    //请求方式：post
    //请求参数：
    //amount
    //targetUid
    //checkpwd
    //checkCode
    //内部转账 确认
    @POST("/input/app/innertransfer/confirm")
    suspend fun transferConfirm(
        @Body body:RequestBody
    ): BaseData<Any>



    //接口：/input/app/innertransfer/list
    //请求方式：get
    //请求参数：
    //page
    //size
    //内部转账 列表
    @GET("/input/app/innertransfer/list")
    suspend fun mysteryTransferList(
        @Query("page")page:Int,
        @Query("size")size:Int,
    ): BaseData<BaseList<MysteryTransferBean>>


    //接口：/input/app/user/loginout
    //请求方式：post
    //请求参数：
    //id
    //注销账户
    @POST("/input/app/user/loginout")
    suspend fun loginOut(
        @Query("id")id:Int,
    ): BaseData<Any>


    //接口：/input/app/mall/list
    //请求方式：get
    //请求参数：
    //assetType  传USU 获取iou ,传入USDT| USDT1 获取usdt市场
    //parm   OnSaleSkin（出售中皮肤）/SoldSkin（已售出的皮肤）
    //page
    //size
    //返回：List<MarketListBean>
    //市场列表
    @GET("/input/app/mall/list")
    suspend fun mallList(
        @Query("assetType")assetType:String,
        @Query("parm")parm:String,
        @Query("page")page:Int,
        @Query("size")size:Int,
    ): BaseData<BaseList<MarketListBean>>

    //接口：/input/app/mall/onshelves
    //请求方式：post
    //请求参数：
    //nftId  挂单皮肤
    //assetType 挂单币种
    //amount  挂单价格
    //checkCode 验证码
    //市场上架
    @POST("/input/app/mall/onshelves")
    suspend fun onShelves(
        @Body body: RequestBody
    ): BaseData<OnShelvesBean>


    //接口：/input/app/mall/offshelves
    //请求方式：post
    //请求参数：
    //id  挂单皮肤id
    //市场下架
    @POST("/input/app/mall/offshelves")
    suspend fun offShelves(
        @Query("id")id:String,
    ): BaseData<Any>


    //接口：/input/app/mall/info
    //请求方式：get
    //请求参数：
    //id  皮肤id
    //皮肤交易详情
    @GET("/input/app/mall/info")
    suspend fun markerSkinInfo(
        @Query("id")id:String,
    ): BaseData<MarketDetailsBean>


    //接口：/input/app/mall/buy
    //请求方式：post
    //请求参数：
    //id  皮肤id
    //购买皮肤
    @POST("/input/app/mall/buy")
    suspend fun buySkin(
        @Query("id")id:String,
    ): BaseData<Any>


    //接口：/input/app/mall/orderlist
    //请求方式：get
    //请求参数：
    //page
    //size
    //订单列表
    @GET("/input/app/mall/orderlist")
    suspend fun markerOrderList(
        @Query("page")page:Int,
        @Query("size")size:Int,
    ): BaseData<BaseList<MarkerOrderListBean>>


    //接口：/input/app/mall/skinlist
    //请求方式：get
    //请求参数：
    //page
    //size
    //皮肤列表
    @GET("/input/app/mall/skinlist")
    suspend fun mySkinlist(
        @Query("page")page:Int,
        @Query("size")size:Int,
    ): BaseData<BaseList<MyMarketListBean>>


    //接口：/input/app/mall/skininfo
    //请求方式：get
    //请求参数：
    //skinId
    //皮肤Info
    @GET("/input/app/mall/skininfo")
    suspend fun mySkininfo(
        @Query("skinId")skinId:String,
    ): BaseData<MarketDetailsBean>


    //接口：/input/app/mall/update
    //请求方式：post
    //请求参数：
    //id
    //amount
    //address  修改金额  默认不修改
    // checkCode  验证码
    //修改挂单
    @POST("/input/app/mall/update")
    suspend fun update(
        @Body body: RequestBody
    ): BaseData<Any>

    //接口：/input/app/mall/amount
    //请求方式：get
    //请求参数：
    //amount
    @GET("/input/app/mall/amount")
    suspend fun markerAmount(
        @Query("amount")amount:String,
    ): BaseData<String>


    //接口：/input/app/mall/time
    //请求方式：get
    @GET("/input/app/mall/time")
    suspend fun markerTime(
    ): BaseData<String>

    //接口：/input/app/productblind/list
    //请求方式：get
    //盲盒列表
    @GET("/input/app/productblind/list")
    suspend fun productBlindList(
        @Query("page")id:Int = 1,
        @Query("size")size:Int = 1,
    ): BaseData<BaseList<ProductBlindBean>>


    //接口：/input/app/order/blind/list
    //请求方式：get
    //请求参数：
    //page
    //size
    //用户抽到的盲盒列表
    @GET("/input/app/order/blind/list")
    suspend fun blindList(
        @Query("page")page:Int,
        @Query("size")size:Int,
    ): BaseData<BaseList<BlindListBean>>


    //接口：/input/app/order/blind/info
    //请求方式：get
    //请求参数：
    //orderId
    //用户抽到的盲盒详情
    @GET("/input/app/order/blind/info")
    suspend fun blindInfo(
        @Query("orderId")orderId:String,
        @Header("_t")t:String = ""
    ): BaseData<BlindInfoBean>


    //接口：/input/app/order/blind
    //请求方式：post
    //请求参数：
    //productId     盲盒id
    //quantity   购买数量
    //address  购买地址
    //购买盲盒
    @POST("/input/app/order/blind")
    suspend fun buyBlind(
        @Body body: RequestBody,
        @Header("_t")t:String = ""
    ): BaseData<Int>

    //接口：/input/app/common/address
    //请求方式：get
    //请求参数：
    //assetType
    @GET("/input/app/common/address")
    suspend fun address(
        @Query("assetType")assetType:String
    ): BaseData<String?>


    //接口：/input/app/user/information
    //请求方式：get
    //返回：用户头像，用户昵称，邀请人数，邀请码
    //获取用户信息
    @GET("/input/app/user/information")
    suspend fun userInfo(
    ): BaseData<AppUserBean>

    //接口：/input/app/account/withdraw/status
    //请求方式：get
    //请求参数：
    //txId
    //返回：用户提币状态
    @GET("/input/app/account/withdraw/status")
    suspend fun withdrawStatus(
        @Query("txId") txId: String
    ):BaseData<AppWithdrawResultBean>


    //接口：/input/app/account/withdraw/fee
    //请求方式：get
    //请求参数：
    //assetType
    //返回：用户提币手续费USDT USD1 USU
    @GET("/input/app/account/withdraw/fee")
    suspend fun withdrawFee(
        @Query("assetType") assetType: String
    ):BaseData<String>


    //接口：/input/app/user/login
    //请求方式：post
    //返回：string 用户token
    //用户注册登录
    @POST("/input/app/user/login")
    suspend fun userLogin(
        @Body body: RequestBody
    ): BaseData<String>

    //接口：/input/app/reportrecord/write
    //请求方式：post
    //上报用户信息
    @POST("/input/app/reportrecord/write")
    suspend fun reportRecord(
        @Body body: RequestBody,
        @Query("version") version :String = "new"
    ): BaseData<Any>

    //接口：/input/app/user/checkpwd
    //请求方式：post
    //请求参数：
    //pwd
    //timeStamp
    //校验密码
    @POST("/input/app/user/checkpwd")
    suspend fun checkpwd(
        @Query("pwd") pwd: String,
        @Query("timeStamp") timeStamp: Long
    ): BaseData<String?>


    @Streaming  // 必须加上这个注解，否则会将文件内容加载到内存中！
    @GET
    suspend fun downloadFile(@Url fileUrl: String): ResponseBody

    // 开盲盒
    @POST("/input/app/mystery/map")
    suspend  fun mapMystery(
        @Query("count") count : String
    ): BaseData<List<MapDataBean>>

    /**
     * The response is parsed straight into SkinListExternalBean, with no BaseData wrapper, so
     * there is no server status to check. The tokenId is put into the path, and Retrofit
     * URL-encodes it as a path segment.
     */
    @GET("/skinNft/{tokenId}")
    suspend fun nftSkinInfoExternal(@Path("tokenId") tokenId: String): SkinListExternalBean

    @GET("")
    suspend fun nftSkinInfoFreeMint(@Url url: String): SkinListExternalBean

    /**
     * The return type is nullable, so for a suspend call an empty response body yields null
     * instead of throwing. Callers must handle null before reading BaseData.
     */
    @GET("/input/app/nft/nftinfo")
    suspend fun nftSkinInfo(@Query("id") id: String): BaseData<SkinListBean>?
}
