/*
 * Stand-in for the device's screen in the Robolectric host: lays a view out at a given size, draws it
 * into a bitmap (Robolectric's native graphics mode) and writes that as a PNG file.
 */
package stubs.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class Screen {
    private Screen() {
    }

    /** Draws the view at width x height pixels into the PNG file and returns its absolute path. */
    public static String writePng(View view, int width, int height, File png) throws IOException {
        if (view.getWidth() != width || view.getHeight() != height || view.isLayoutRequested()) {
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png.getAbsolutePath();
    }
}
