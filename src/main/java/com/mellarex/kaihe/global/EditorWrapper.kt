/*
 * Forwards all Editor methods to the given editor; subclasses override only some.
 */
package com.mellarex.kaihe.global

import android.content.SharedPreferences

open class EditorWrapper(editor: SharedPreferences.Editor) : SharedPreferences.Editor by editor
