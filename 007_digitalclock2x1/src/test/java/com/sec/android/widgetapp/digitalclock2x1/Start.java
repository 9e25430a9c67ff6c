/*
 * Places the digital clock widget in Robolectric as a home screen does (APPWIDGET_ENABLED and APPWIDGET_UPDATE to
 * the provider, then the service it starts), at the time, zone, 12/24-hour setting, language and build given on
 * the command line, prints what it shows and writes it as a PNG:
 * mvn -q -pl 007_digitalclock2x1 -am test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 *     -Dtime=2024-03-05T15:07 -Dzone=Europe/Paris -D24h=false -Dlocale=en-US -Dcountry=CHINA
 * (the properties are those of WidgetHost.setDevice, each optional).
 */
package com.sec.android.widgetapp.digitalclock2x1;

import static com.sec.android.widgetapp.digitalclock2x1.DigitalClockWidgetTest.image;
import static com.sec.android.widgetapp.digitalclock2x1.DigitalClockWidgetTest.text;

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

        WidgetHost host = new WidgetHost(DigitalClockWidgetProvider.class);
        View widget = host.view(host.place());
        System.out.println("service running: " + (host.service("com.sec.android.widgetapp.digitalclock.DigitalClockService") != null));
        System.out.println("layout: " + (widget.findViewById(R.id.ampm_text) == null ? "widget_24hour_format" : "widget"));
        System.out.println("time: " + DigitalClockWidgetTest.time(widget) + "  am/pm: " + text(widget, R.id.ampm_text));
        System.out.println("weekday: " + (text(widget, R.id.day_text_large) != null
                ? text(widget, R.id.day_text_large) : text(widget, R.id.day_text)));
        System.out.println("date: " + text(widget, R.id.date_month) + "  date (new style): " + text(widget, R.id.date_text_fHD));
        System.out.println("background: " + image(widget, R.id.digital_clock_widget_bg));
        widget.findViewById(R.id.clock_layout).performClick();
        Intent opened = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        System.out.println("tap opens: " + (opened == null ? "nothing" : opened.getAction()));
        System.out.println("png: " + Screen.writePng(widget, 180, 72, new File("target/digitalclock.png")));
    }
}
