/*
 * Draws a four-row on-screen keypad with digits, a decimal point and a backspace key, and applies
 * each tap to a caller-owned MutableState<String> that holds an amount. Every key is a ShowNumUI
 * text that reports its own label to click, which edits the shared string in place. click
 * suppresses extra leading zeros and allows one decimal point, or none when isInt is true. It also
 * caps the fraction at six digits and undoes a keystroke that would push the value above maxNum
 * when maxNum is positive. Because the state is shared, the caller sees every change and can reset
 * the amount between taps.
 */
package com.sylero.wallet.ui.compose.common

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.sylero.wallet.theme.STYLE_32_900_FFFFFFFF

/**
 * 自定义数字键盘
 *
 * @param transferNum 当前输入的金额数字
 * @param maxNum 最大可输入金额数字
 * @param isInt 是否只能输入整数
 */
@Composable
fun NumericKeypad(modifier: Modifier, transferNum: MutableState<String>, maxNum: String = "0", isInt: Boolean = false) {
    // The outer padding sits outside the clipped, bordered card, and the inner padding spaces the
    // rows away from the card's edge.
    Column(
        modifier = modifier
            .padding(horizontal = 15.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(Color(0xFF3C404A))
            .border(1.dp, Color(0xFF626A77), RoundedCornerShape(16.dp))
            .padding(start = 22.dp, top = 34.dp, end = 18.dp, bottom = 34.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Keys and spacers all take weight 1, so each row splits into five equal slots with
            // keys in slots one, three and five, which keeps the columns aligned across rows.
            ShowNumUI(modifier = Modifier.weight(1f), text = "1") { click(it, transferNum, maxNum, isInt) }
            Spacer(Modifier.weight(1f))
            ShowNumUI(modifier = Modifier.weight(1f), text = "2") { click(it, transferNum, maxNum, isInt) }
            Spacer(Modifier.weight(1f))
            ShowNumUI(modifier = Modifier.weight(1f), text = "3") { click(it, transferNum, maxNum, isInt) }
        }
        Spacer(Modifier.height(40.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            ShowNumUI(modifier = Modifier.weight(1f), text = "4") { click(it, transferNum, maxNum, isInt) }
            Spacer(Modifier.weight(1f))
            ShowNumUI(modifier = Modifier.weight(1f), text = "5") { click(it, transferNum, maxNum, isInt) }
            Spacer(Modifier.weight(1f))
            ShowNumUI(modifier = Modifier.weight(1f), text = "6") { click(it, transferNum, maxNum, isInt) }
        }
        Spacer(Modifier.height(40.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            ShowNumUI(modifier = Modifier.weight(1f), text = "7") { click(it, transferNum, maxNum, isInt) }
            Spacer(Modifier.weight(1f))
            ShowNumUI(modifier = Modifier.weight(1f), text = "8") { click(it, transferNum, maxNum, isInt) }
            Spacer(Modifier.weight(1f))
            ShowNumUI(modifier = Modifier.weight(1f), text = "9") { click(it, transferNum, maxNum, isInt) }
        }
        Spacer(Modifier.height(40.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The bottom row passes "." and "←" to click like any digit, and click treats them as
            // the decimal point and backspace.
            ShowNumUI(modifier = Modifier.weight(1f), text = ".") { click(it, transferNum, maxNum, isInt) }
            Spacer(Modifier.weight(1f))
            ShowNumUI(modifier = Modifier.weight(1f), text = "0") { click(it, transferNum, maxNum, isInt) }
            Spacer(Modifier.weight(1f))
            ShowNumUI(modifier = Modifier.weight(1f), text = "←") { click(it, transferNum, maxNum, isInt) }
        }
    }
}
/**
 * Renders one key as centred text; tapping it calls onClick with the key's own label, so a single
 * handler serves every key.
 */
@Composable
private fun ShowNumUI(modifier: Modifier, text: String, onClick: (String) -> Unit) {
    val itemText = STYLE_32_900_FFFFFFFF.copy(textAlign = TextAlign.Center)
    Text(
        text = text,
        modifier = modifier.clickable { onClick(text) },
        style = itemText
    )
}

/**
 * maxNum is read only as a number, so the keypad's default "0", or any non-numeric or non-positive
 * value, turns the upper limit off.
 */
private fun click(num: String, transferNum: MutableState<String>, maxNum: String = "-1", isInt: Boolean) {
    // Empty pieces are dropped, so "0." yields one piece and can still take fraction digits. With
    // "12.345678" the second piece already has six characters, so any key except backspace is
    // ignored.
    val transferNumList = transferNum.value.split(".").filter { it.isNotEmpty() }
    // 如果是小数点及小数点后6位
    if (transferNumList.size > 1 && transferNumList[1].length >= 6 && num != "←") return
    // Kept so the over-limit check below can restore the exact previous string.
    val oldNum = transferNum.value
    // For example, "0" then "5" gives "5", and "0" then "0" stays "0". Backspace on a single
    // character resets the value to "0" rather than leaving it empty.
    when (num) {
        // 如果只能输入整数
        "." -> if (isInt) return else if (!transferNum.value.contains(".")) transferNum.value += "."
        // 如果输入0，整数部分已为0时不再追加
        "0" -> if (transferNum.value.contains(".") || !transferNum.value.startsWith("0")) transferNum.value += num
        // 如果输入"←"退格
        "←" ->
            if (transferNum.value.length > 1) transferNum.value = transferNum.value.substring(
                0,
                transferNum.value.length - 1
            ) else transferNum.value = "0"

        // 其他数字：当前为整数0时替换，否则追加
        else ->
            if (transferNum.value.startsWith("0") && !transferNum.value.contains(".")) transferNum.value = num else transferNum.value += num
    }
    // 超过最大金额时撤销本次输入（最大值不大于0时不限制）
    val max = maxNum.toBigDecimalOrNull()
    // Backspace is exempt from the check. With maxNum "100" and value "10", pressing "5" gives
    // "105", which exceeds 100, so the value reverts to "10".
    if (num != "←" && max != null && max.signum() > 0) {
        // If the new string does not parse, it is left in place.
        val current = transferNum.value.toBigDecimalOrNull()
        if (current != null && current > max) transferNum.value = oldNum
    }
}
