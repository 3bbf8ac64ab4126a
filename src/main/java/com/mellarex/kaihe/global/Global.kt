/*
 * One Gson instance, built lazily on first use and used by JsonProperty.
 */
package com.mellarex.kaihe.global

import com.google.gson.Gson

val GSON: Gson by lazy { Gson() }
