/*
 * Pairs a banner image string with a mutable list of ranking entries.
 */
package com.mellarex.kaihe.data.entity

data class RankingBean (val bannerImage:String,
                        val record: ArrayList<RankingListBean>)
