/*
 * A suspend callback that takes a nullable list of map data and ignores it.
 */
package com.sylero.wallet.viewmodel

import com.sylero.wallet.bean.kt.MapDataBean

class MapMysteryCallback :
    (suspend (List<MapDataBean>?) -> Unit){

    override suspend fun invoke(list: List<MapDataBean>?) {
    }
}
