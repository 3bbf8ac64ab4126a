/*
 * Sends analytics events to the Singular SDK for order confirmation, order placement, payment and
 * bargain sharing; payment also logs the price as revenue in TWD.
 */
package com.mellarex.kaihe.util

import com.singular.sdk.Singular

object SingularUtil {

    fun setConfirmOrder(){
        Singular.event("Confirm order page _number of people")
        Singular.event("Confirm order page_nof people")
    }

    fun setPlaceOrder(){
        Singular.event("place order_number")
        Singular.event("place order_number of people")
    }

    fun setPaySuccessfull(price:Double){
        Singular.event("Paysuccessful_people")
        Singular.event("Paysuccessful_number")
        Singular.customRevenue("Paysuccessful_amount of money","TWD",price)
    }

    fun setShareBargain(way:Int){
        // Only ways 0 to 3 send an event; any other value sends nothing.
        when(way) {
            0 -> Singular.event("bargain-FB")
            1 -> Singular.event("bargain-LINE")
            2 -> Singular.event("bargain-link")
            3-> Singular.event("bargain-pic")
        }
    }
}
