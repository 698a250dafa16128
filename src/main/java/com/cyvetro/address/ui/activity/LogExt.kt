package com.cyvetro.address.ui.activity

import com.cyvetro.address.utils.Logger

/** Logs this text through Logger under the "test" tag, as the other screens log. */
fun String.aLog() = Logger.d("test", this)
