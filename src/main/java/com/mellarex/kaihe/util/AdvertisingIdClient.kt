package com.mellarex.kaihe.util

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * Reads the Google advertising id straight from the Play services id service (no ads-identifier
 * library): bind to the service, ask it over its binder interface, unbind. Blocking, so it must run
 * on a worker thread. Returns null when Play services or the service is absent, or when it does not
 * answer in time.
 */
object AdvertisingIdClient {
    private const val GMS_PACKAGE = "com.google.android.gms"
    private const val SERVICE_ACTION = "com.google.android.gms.ads.identifier.service.START"
    private const val DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService"
    private const val TRANSACTION_GET_ID = IBinder.FIRST_CALL_TRANSACTION
    private const val TIMEOUT_SECONDS = 10L

    fun getGoogleAdId(context: Context): String? {
        try {
            context.packageManager.getPackageInfo(GMS_PACKAGE, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            return null
        }
        val connection = Connection()
        val intent = Intent(SERVICE_ACTION).setPackage(GMS_PACKAGE)
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            return null
        }
        return try {
            val binder = connection.binders.poll(TIMEOUT_SECONDS, TimeUnit.SECONDS) ?: return null
            AdvertisingInterface(binder).getId()
        } finally {
            context.unbindService(connection)
        }
    }

    /**
     * Hands the service binder over to the waiting worker thread.
     */
    private class Connection : ServiceConnection {
        val binders = LinkedBlockingQueue<IBinder>(1)

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            service?.let { binders.offer(it) }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
        }
    }

    /**
     * Client side of the id service: transaction 1 returns the id as a string.
     */
    private class AdvertisingInterface(private val binder: IBinder) : IInterface {
        override fun asBinder(): IBinder = binder

        fun getId(): String? {
            val data = Parcel.obtain()
            val reply = Parcel.obtain()
            return try {
                data.writeInterfaceToken(DESCRIPTOR)
                binder.transact(TRANSACTION_GET_ID, data, reply, 0)
                reply.readException()
                reply.readString()
            } finally {
                reply.recycle()
                data.recycle()
            }
        }
    }
}
