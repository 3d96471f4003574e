/*
 * Data holder with two mutable nullable strings, each defaulting to empty.
 */
package com.sylero.wallet.ui.compose

data class TestUserBean(var t: String? = "", var skinId: String? = "")
