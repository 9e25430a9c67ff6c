/*
 * Places the analog clock widget in Robolectric as a home screen does (APPWIDGET_ENABLED and APPWIDGET_UPDATE to
 * the provider, then the service it starts), at the time, zone and build given on the command line, prints what
 * it shows and writes it as a PNG:
 * mvn -q -pl 006_analogclockunique -am test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 *     -Dtime=2024-03-05T10:10 -Dzone=Europe/Paris -Dcountry=CHINA
 * (the properties are those of WidgetHost.setDevice, each optional).
 */
package com.sec.android.widgetapp.analogclockunique;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import stubs.host.Screen;
import stubs.host.WidgetHost;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WidgetHost.setDevice();

        WidgetHost host = new WidgetHost(AnalogClockUniqueWidgetProvider.class);
        View widget = host.view(host.place());
        System.out.println("service running: " + (host.service(AnalogClockUniqueService.class.getName()) != null));
        System.out.println("hour hand (hour minute): " + widget.findViewById(R.id.modern_image_hour).getContentDescription());
        widget.performClick();
        Intent opened = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        System.out.println("tap opens: " + (opened == null ? "nothing" : opened.getAction()));
        System.out.println("png: " + Screen.writePng(widget, 160, 160, new File("target/analogclock.png")));
    }
}
