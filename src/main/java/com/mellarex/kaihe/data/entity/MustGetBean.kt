/*
 * Holds must-get progress: an activation flag, counts held and needed, and a Long end timestamp.
 */
package com.mellarex.kaihe.data.entity

import java.io.Serializable

data class MustGetBean(    val mustGetActivateFlag:Boolean,
                                      val mustGetHaveCount: Int,
                                      val mustGetNeedCount: Int,
                                      val mustGetOverTimeStamp:Long):Serializable
