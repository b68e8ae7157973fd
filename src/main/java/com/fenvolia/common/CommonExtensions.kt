package com.fenvolia.common

// The Kotlin forms of CommonUtilsKt's helpers, for the Kotlin files that import them

@Suppress("UNCHECKED_CAST")
fun <T> T.model(block: T.() -> Unit): T = CommonUtilsKt.applyAndReturn(this, block) as T

fun runWhenPreferenceSet(controlPref: String, func: () -> Unit) = CommonUtilsKt.runWhenPreferenceSet(controlPref, func)

@Suppress("UNCHECKED_CAST")
fun <T> runCatchingOrNullDefaults(onError: ((Throwable) -> T?)? = null, block: () -> T): T? =
    CommonUtilsKt.runCatchingOrNull(onError, block) as T?
