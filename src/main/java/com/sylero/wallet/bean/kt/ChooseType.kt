/*
 * Pairs a label lambda and an optional URL lambda with a type code.
 */
package com.sylero.wallet.bean.kt

class ChooseType(var name: () -> String, var type: Int, var url: () -> String = { "" })
