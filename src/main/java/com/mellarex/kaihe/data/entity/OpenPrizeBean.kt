/*
 * Pairs two PrizeBean lists, one of group goods and one of awards.
 */
package com.mellarex.kaihe.data.entity

import java.io.Serializable

data class OpenPrizeBean(val blindBoxGroupGoodsList:ArrayList<PrizeBean>,val awardList:ArrayList<PrizeBean>):
    Serializable {

}
