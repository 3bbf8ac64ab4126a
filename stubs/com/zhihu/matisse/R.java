// Stand-in for Matisse's resource class com.zhihu.matisse.R (library not served): the stand-in picker
// is the system one, so its Dracula theme is a framework theme.
package com.zhihu.matisse;

public final class R {

    public static final class style {
        public static final int Matisse_Dracula = android.R.style.Theme_Material;
    }
}
