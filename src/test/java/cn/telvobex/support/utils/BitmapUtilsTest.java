/*
 * Checks that BitmapUtils.getBitmap draws the page_indicator_dot drawable, a shape resource rather
 * than an image file, into a bitmap that is expected to be 1 pixel wide.
 */
package cn.telvobex.support.utils;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import cn.telvobex.feparks.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BitmapUtilsTest {

    @Test
    public void aDrawableOfShapesIsDrawnIntoABitmap() {
        Bitmap bitmap = BitmapUtils.getBitmap(RuntimeEnvironment.getApplication(), R.drawable.page_indicator_dot);
        assertEquals(1, bitmap.getWidth());
    }
}
