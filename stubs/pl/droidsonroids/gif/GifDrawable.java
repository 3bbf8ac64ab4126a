// Stand-in for android-gif-drawable's GifDrawable (its native decoder cannot load on the host
// JVM): shows the first frame of the GIF file, decoded by the platform's BitmapFactory.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;

public class GifDrawable extends BitmapDrawable {
    /**
     * No IOException here, unlike the library's constructor.
     */
    public GifDrawable(File file) {
        super(Resources.getSystem(), BitmapFactory.decodeFile(file.getPath()));
    }
}
