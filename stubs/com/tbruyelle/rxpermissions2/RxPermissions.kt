// Stand-in for RxPermissions (library not served): request() emits once, on subscription, whether all
// the given permissions are granted (ContextCompat.checkSelfPermission); it does not prompt the user.
package com.tbruyelle.rxpermissions2

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable

class RxPermissions(private val activity: FragmentActivity) {

    fun request(vararg permissions: String): Observable<Boolean> = Observable.fromCallable {
        permissions.all {
            ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
        }
    }
}
