/*
 * Wraps SharedPreferences reads and writes for strings, booleans, ints, floats, longs and string
 * sets; each setter opens its own editor and commits before returning. Objects are stored by
 * Java-serializing them, Base64-encoding the bytes and saving the text through setStringValue.
 * getObjectFromString reverses those steps through getStringValue, so the two must be used as a
 * pair on the same key. Callers pass in the SharedPreferences instance, so the object keeps no
 * state of its own.
 */
package com.mellarex.kaihe.util

import android.content.SharedPreferences
import android.util.Base64

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

object PreferenceUtil {
    //保存 String 值
    fun setStringValue( sharedPreferences: SharedPreferences,key:String?, value:String?){
        val editor = sharedPreferences.edit()
        editor.putString(key, value)
        // commit() writes on the calling thread and returns whether it succeeded; the result is
        // only printed and never returned to the caller.
        val commit = editor.commit()
        print(commit)
    }

    fun getStringValue( sharedPreferences: SharedPreferences,key:String,defaultValue : String) : String {
        // When the key is absent, the caller's default comes back, so each caller chooses its own
        // fallback.
        return sharedPreferences.getString(key, defaultValue)!!
    }

    //保存 boolean 值
    fun setBooleanValue(sharedPreferences: SharedPreferences,key:String?, value:Boolean){
        val editor = sharedPreferences.edit()
        editor.putBoolean(key, value)
        editor.commit()
    }

    fun getBooleanValue(sharedPreferences: SharedPreferences,key:String?, defaultValue:Boolean) = sharedPreferences.getBoolean(key, defaultValue)


    //保存 int 值
    fun setIntValue(sharedPreferences: SharedPreferences,key:String,value:Int){
        val editor = sharedPreferences.edit()
        editor.putInt(key, value)
        editor.commit()
    }

    fun getIntValue(sharedPreferences: SharedPreferences,key:String,defaultValue: Int): Int{
        return sharedPreferences.getInt(key,defaultValue)
    }

    //保存 float 值
    fun setFloatValue(sharedPreferences: SharedPreferences,key:String?,value:Float){
        val editor = sharedPreferences.edit()
        editor.putFloat(key, value)
        editor.commit()
    }

    fun getFloatValue(sharedPreferences: SharedPreferences,key:String?,defaultValue:Float) = sharedPreferences.getFloat(key, defaultValue)


    //保存 long 值
    fun setLongValue(sharedPreferences: SharedPreferences,key:String?,value:Long){
        val editor = sharedPreferences.edit()
        editor.putLong(key, value)
        editor.commit()
    }

    fun getLongValue(sharedPreferences: SharedPreferences,key:String?,defaultValue:Long) = sharedPreferences.getLong(key, defaultValue)


    //读取对象
    fun getObjectFromString(sharedPreferences: SharedPreferences,key:String):Any?{
        try {
            // A missing key, text that is not Base64, or bytes that are not a serialized object
            // each make a step below throw, which ends in the catch and returns null.
            val redo = getStringValue(sharedPreferences, key, "")
            val base64 = Base64.decode(redo, Base64.DEFAULT)
            val byteArrayInputStream = ByteArrayInputStream(base64)
            val objectInputStream = ObjectInputStream(byteArrayInputStream)
            // The result is untyped; callers must cast it to the class that setObjectToString
            // wrote under this key.
            return objectInputStream.readObject()
        } catch (e:Exception){
          e.printStackTrace()
        }
        return null
    }

    //写入对象
    fun setObjectToString(sharedPreferences: SharedPreferences,key:String?,value: Any?){
        try {
            val byteArrayOutputStream = ByteArrayOutputStream()
            val objectOutputStream = ObjectOutputStream(byteArrayOutputStream)
            // value must be Serializable; otherwise writeObject throws NotSerializableException,
            // an IOException, so nothing is saved and any earlier value under key is kept.
            objectOutputStream.writeObject(value)
            val string = byteArrayOutputStream.toByteArray()
            // Base64.DEFAULT adds line breaks to the text, and Base64.decode with the same flag in
            // getObjectFromString accepts them.
            val stringBase64 = Base64.encodeToString(string, Base64.DEFAULT)
            setStringValue(sharedPreferences, key, stringBase64)
        } catch (e:IOException){
            e.printStackTrace()
        }
    }

    fun setSetValue(sharedPreferences: SharedPreferences,key:String?,value: Set<String>?){
        val editor = sharedPreferences.edit()
        editor.putStringSet(key, value)
        editor.commit()
    }

    /**
     * The set returned by SharedPreferences must not be changed in place; copy it, change the copy
     * and save it with setSetValue.
     */
    fun getSetValue(sharedPreferences: SharedPreferences,key:String?,defValue: Set<String>?):Set<String>? = sharedPreferences.getStringSet(key, defValue)
}
