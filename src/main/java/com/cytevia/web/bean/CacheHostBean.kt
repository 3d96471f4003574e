package com.cytevia.web.bean

/**
 *@packageName:com.cytevia.web.bean
 *@classDescription: 要缓存的主机: isCacheAll 缓存所有带后缀的文件, 否则只缓存以 cacheType 中后缀结尾的地址
 */
data class CacheHostBean(
    val isCacheAll: Boolean = false,
    val cacheType: List<String> = listOf()
)
