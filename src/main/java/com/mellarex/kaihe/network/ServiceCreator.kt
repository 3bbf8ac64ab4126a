/*
 * Builds one shared Retrofit instance over an OkHttp client and hands out service proxies from it.
 * Requests pass through CommonInterceptor before the logging interceptor, use a disk cache and
 * 30-second timeouts, and are converted with Gson against URL.BASE_URL.
 */
package com.mellarex.kaihe.network

import com.mellarex.kaihe.app.MyApplication
import com.mellarex.kaihe.constant.URL
import com.mellarex.kaihe.network.interceptor.CommonInterceptor

import java.io.File
import java.util.concurrent.TimeUnit

import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object ServiceCreator {
    private val loggingInterceptor = HttpLoggingInterceptor().apply {
        if (isDebugVersion()) {
            setLevel(HttpLoggingInterceptor.Level.BODY)
        }
    }
    private val requestInterceptor = CommonInterceptor()
    /**
     * The cache holds 1024 * 1024 * 10 bytes (10 MiB) in cacheDir/HttpCache.
     */
    private val cache: Cache =
        Cache(File(MyApplication.context.cacheDir, "HttpCache"), 1024 * 1024 * 10)
    private val client: OkHttpClient = OkHttpClient.Builder().cache(cache)
        .addInterceptor(requestInterceptor)
        .addInterceptor(loggingInterceptor)
        .connectTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()
    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(URL.BASE_URL)
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .client(client)
        .build()

    fun <T> create(serviceClass: Class<T>): T = retrofit.create(serviceClass)
    /**
     * Reified shortcut that passes T::class.java to the Class-based overload.
     */
    inline fun <reified T> create(): T = create(T::class.java)
}
