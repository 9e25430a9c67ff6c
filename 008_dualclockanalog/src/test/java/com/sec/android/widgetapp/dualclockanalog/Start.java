/*
 * Places the dual analog clock widget in Robolectric as a home screen does, on a device set by -Dzone (default
 * Asia/Seoul), -Dlocale (WidgetHost.setDevice) in the network country -Dnetwork (an ISO code); when the widget asks
 * which city, picks the city -Dpick (default the first); with -Dcity2 the clock app's picker writes a second city and
 * refreshes the widget (DualClockHost.start). Prints the rows and what each clock shows, and writes the widget as
 * target/dualclockanalog.png:
 * mvn -q -pl 008_dualclockanalog -am test -Dtest=com.sec.android.widgetapp.dualclockanalog.Start -Dsurefire.failIfNoSpecifiedTests=false -Dzone=Europe/Paris -Dcity2=Sydney
 */
package com.sec.android.widgetapp.dualclockanalog;

import android.view.View;
import android.widget.TextView;
import com.sec.android.widgetapp.dualclockdigital4x2.DualClockHost;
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
        View widget = DualClockHost.start(DualClockAppWidgetProvider.class);
        if (widget == null) {
            return;
        }
        for (String clock : new String[] {"home", "second"}) {
            System.out.println(clock + " clock: " + shownText(widget, "dualclock_" + clock + "_city_text")
                    + shownText(widget, "dualclock_" + clock + "_city_text_with_dst")
                    + (shown(widget, "dualclock_" + clock + "_city_dst_image") ? " [summer time]" : "")
                    + (shown(widget, "dualclock_" + clock + "_hour_image") ? "" : " (no hands)"));
        }
        if (shown(widget, "dualclock_second_plus_layout")) {
            System.out.println("second clock offers: " + shownText(widget, "dualclock_second_plus_text"));
        }
        System.out.println("png: " + Screen.writePng(widget, 640, 320, new File("target/dualclockanalog.png")));
    }

    private static View find(View widget, String name) {
        return widget.findViewById(widget.getResources().getIdentifier(name, "id", widget.getContext().getPackageName()));
    }

    private static boolean shown(View widget, String name) {
        for (View view = find(widget, name); view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
            if (view.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    private static String shownText(View widget, String name) {
        return shown(widget, name) ? ((TextView) find(widget, name)).getText().toString() : "";
    }
}
