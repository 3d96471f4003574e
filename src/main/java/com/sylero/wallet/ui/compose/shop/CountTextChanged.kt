/*
 * Maps the count field's text onto inputInt, and resets it to 0 when the text is cleared.
 */
package com.sylero.wallet.ui.compose.shop

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.text.input.TextFieldValue

class CountTextChanged(
    private val inputInt:  MutableState<Int>,
    private val maxNum: State<Int>
): Function1<TextFieldValue, Unit> {

    override fun invoke(it: TextFieldValue) {

        if (it.text.isEmpty()) {
            inputInt.value = 0
        } else {
            val num = it.text.toIntOrNull()
            // Null or out-of-range input, such as "7" with maxNum 5, leaves inputInt unchanged.
            if (num in 1..maxNum.value) {
                inputInt.value = num!!
            }
        }
    }
}
