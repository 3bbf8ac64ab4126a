package com.mellarex.kaihe.network

/**
 * Function form of [api] for the callers that write getApi(); it returns the same service. It
 * lives in its own file because KtTools.kt already holds the JVM getter of [api] under this name.
 */
fun getApi(): ApiService = api
