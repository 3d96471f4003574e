package com.sylero.wallet.viewmodel

import com.google.gson.reflect.TypeToken

/** 内容列表类型。*/
class ContentsListType internal constructor() : TypeToken<List<String>>()
