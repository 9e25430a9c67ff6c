/*
 * Places the dual digital clock widget in Robolectric as a home screen does, on a device set by -Dzone (default
 * Asia/Seoul), -D24h and -Dlocale (WidgetHost.setDevice) in the network country -Dnetwork (an ISO code); when the
 * widget asks which city, picks the city -Dpick (default the first); with -Dcity2 the clock app's picker writes a
 * second city and refreshes the widget. Prints the rows and the texts the widget shows, and writes the widget as
 * target/dualclockdigital4x2.png:
 * mvn -q -pl 009_dualclockdigital4x2 -am test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false -Dzone=Europe/Paris -Dcity2=Tokyo
 */
package com.sec.android.widgetapp.dualclockdigital4x2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import stubs.host.Screen;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        View widget = DualClockHost.start(DigitalDualClockWidgetProvider.class);
        if (widget != null) {
            printTexts(widget);
            System.out.println("png: " + Screen.writePng(widget, 640, 400, new File("target/dualclockdigital4x2.png")));
        }
    }

    /** The texts of the views that show, and the spoken hour and minute. */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        if (view.getContentDescription() != null) {
            System.out.println(name + " says: " + view.getContentDescription());
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(name + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
