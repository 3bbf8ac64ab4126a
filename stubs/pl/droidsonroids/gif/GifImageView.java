// Stand-in for android-gif-drawable's GifImageView: the real library decodes GIFs in a native
// library built only for Android devices, which cannot load on Robolectric's host JVM.
// Here it is a plain ImageView; resources and drawables show as ImageView shows them.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {
    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
