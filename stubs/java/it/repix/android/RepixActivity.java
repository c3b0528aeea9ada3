// Stand-in for the photo editor, a renderer that is not rebuilt here. It holds only what the
// editor sets before it opens the share screen: the finished photo and the file it was saved to.
package it.repix.android;

import android.graphics.Bitmap;

public class RepixActivity {
    public static Bitmap processedPhoto;
    public static String urlForShareImage;
}
