/*
 * Formats timestamps and durations for display and parses date strings into timestamps. Most paths
 * go through toSecondTime, so a Long may hold seconds or milliseconds. SimpleDateFormat applies
 * the default locale and time zone.
 */
package com.sylero.wallet.core.kt

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

//扩展Date 按格式转字符串
fun Date.toStringTime(pattern: String = "yyyy-MM-dd HH:mm:ss"): String {
    val format = SimpleDateFormat(pattern)
    return format.format(this)
}

//扩展Long 时间戳按格式转字符串
fun Long.toStringTime(pattern: String = "yyyy-MM-dd HH:mm:ss"): String {
    if (this < 1) {
        return ""
    }
    val format = SimpleDateFormat(pattern)
    // Milliseconds are cut down to seconds first, so any part under one second is dropped before
    // formatting.
    return format.format(Date(toSecondTime() * 1000))
}

//扩展Long 毫秒时间戳按格式转字符串
fun Long.toStringTimeSSSSSS(pattern: String = "HH:mm:ss.SSSSSS"): String {
    if (this < 1) {
        return ""
    }
    val format = SimpleDateFormat(pattern)
    return format.format(Date(this))
}

fun Long.toSecondTime(): Long {
    // Values above 2,000,000,000 are read as milliseconds, so 1700000000000 becomes 1700000000,
    // while 1700000000 stays as seconds.
    return if (this > 2000000000) {
        this / 1000
    } else {
        this
    }
}

//扩展Long 会话时间
fun Long.toStringTimeConversation(): String {
    if (this < 1) {
        return ""
    }
    // The receiver is used as given, so diff counts seconds only when the receiver is in seconds.
    // For example, a gap of 125 seconds gives "2Minutes ago".
    val diff: Long = System.currentTimeMillis().toSecondTime() - this
    return if (diff < 60) { //1分钟内
        "Just"
    } else if (diff < 3600) { //3600=60分钟
        "${diff / 60}Minutes ago"
    } else if (diff < 86400) { //86400=24小时
        "${diff / 60 / 60}Hours ago"
    } else if (diff < 86400 * 30) {
        "${
            this.toStringTime("MM/dd HH:mm")
        }"
    } else {
        "${
            this.toStringTime("MM/dd HH:mm")
        }"
    }
}

//扩展 聊天时间: 一天内是 时:分，超过一天是 月/日 时:分
fun Long.toStringTimeChat(): String {
    if (this < 1) {
        return ""
    }
    val diff: Long = System.currentTimeMillis().toSecondTime() - this
    // Under a day only the clock time is shown; older times also get month and day.
    if (diff < 3600) { //3600=60分钟
        return this.toStringTime("HH:mm")
    }
    if (diff < 86400) { //86400=24小时
        return this.toStringTime("HH:mm")
    }
    if (diff < 86400 * 30) { //30天
        return this.toStringTime("MM/dd HH:mm")
    }
    return this.toStringTime("MM/dd HH:mm")
}

//扩展Long 秒数转 时:分:秒，不足一小时为 分:秒
fun Long.toMin(): String {
    val tempHour: Long = this / 3600  //小时
    val tempMinute: Long = this % 3600 / 60 //分钟
    val tempSecond: Long = this % 3600 % 60

    // 3725 seconds splits into 1, 2 and 5 and gives "01:02:05". With no hours, 125 gives "02:05".
    // Hours do not wrap at 24.
    var hour = if (tempHour < 10) "0$tempHour" else tempHour
    var minute = if (tempMinute < 10) "0$tempMinute" else tempMinute
    var second = if (tempSecond < 10) "0$tempSecond" else tempSecond
    val hourPrefix = if (tempHour > 0) "$hour:" else ""
    return hourPrefix + "$minute:$second"
}

//扩展Long 秒数转 分:秒
fun Long.toMin00(): String {
    val tempHour: Long = this / 3600  //小时
    val tempMinute: Long = this % 3600 / 60 //分钟
    val tempSecond: Long = this % 3600 % 60

    // Whole hours are left out, so 3725 seconds gives "02:05".
    var minute = if (tempMinute < 10) "0$tempMinute" else tempMinute
    var second = if (tempSecond < 10) "0$tempSecond" else tempSecond
    return "$minute:$second"
}

fun String.toTimestamp(simpleDateFormat: String = "yyyy-MM-dd'T'HH:mm:ss"): Long {
    //设置时间格式
    val sdf = SimpleDateFormat(simpleDateFormat)
    //将字符串转换成date类型
    val date = sdf.parse(this)
    //date转换成calendar
    val c = Calendar.getInstance()
    // parse throws ParseException when the text does not match the pattern. The result is brought
    // to seconds.
    c.time = date!!
    //拿到时间戳
    return c.timeInMillis.toSecondTime()
}

val Long.age: Long
    get() {
        // Counts whole 365-day years, truncated, so a gap of 31,536,000 seconds gives 1.
        return (System.currentTimeMillis().toSecondTime() - this.toSecondTime()) / 60 / 60 / 24 / 365
    }
