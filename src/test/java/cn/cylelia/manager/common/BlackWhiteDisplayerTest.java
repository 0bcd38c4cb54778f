/*
 * Checks that the image loader's BlackWhiteDisplayer turns a two-pixel colour bitmap into greys on
 * an ImageView. A bright yellow pixel and a dark blue one go through display, and the bitmap then
 * set on the view must have equal red, green and blue in each pixel, with the yellow one the
 * lighter grey.
 */
package cn.cylelia.manager.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BlackWhiteDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The image loader's black-and-white displayer shows a colour picture in greys. */
@RunWith(RobolectricTestRunner.class)
public class BlackWhiteDisplayerTest {

    @Test
    public void showsTheBitmapInGrey() {
        Bitmap colour = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        // Yellow (250, 250, 10) outweighs blue (10, 10, 250) in brightness because green counts
        // most in the usual luminance weighting, which the last assertion depends on.
        colour.setPixel(0, 0, Color.rgb(250, 250, 10));
        colour.setPixel(1, 0, Color.rgb(10, 10, 250));
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());

        new BlackWhiteDisplayer().display(colour, new ImageViewAware(view), LoadedFrom.NETWORK);

        // The drawable is read as soon as display returns, so display has to set it before
        // returning.
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        for (int x = 0; x < 2; x++) {
            int p = shown.getPixel(x, 0);
            assertEquals(Color.red(p), Color.green(p));
            assertEquals(Color.green(p), Color.blue(p));
        }
        // yellow is lighter than blue in grey
        assertTrue(Color.red(shown.getPixel(0, 0)) > Color.red(shown.getPixel(1, 0)));
    }
}
