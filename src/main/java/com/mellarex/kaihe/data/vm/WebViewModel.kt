/*
 * Adds nothing to BaseViewModel; it only passes the scope up.
 */
package com.mellarex.kaihe.data.vm

import com.mellarex.kaihe.base.BaseViewModel

import kotlinx.coroutines.CoroutineScope

class WebViewModel(scope: CoroutineScope) : BaseViewModel(scope) {

}
