/*
 * Forwards all SharedPreferences calls to the given instance; subclasses add members.
 */
package com.mellarex.kaihe.global

import android.content.SharedPreferences

abstract class PreferencesWrapper(preferences: SharedPreferences) : SharedPreferences by preferences
