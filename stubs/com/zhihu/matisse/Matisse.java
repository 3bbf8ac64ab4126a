// Stand-in for Matisse's com.zhihu.matisse.Matisse (library not served): the selection is made with
// the system picker (ACTION_GET_CONTENT, see SelectionCreator.forResult); obtainResult reads the
// picked URI from its result Intent.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class Matisse {

    final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public static List<Uri> obtainResult(Intent data) {
        return Collections.singletonList(data.getData());
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }
}
