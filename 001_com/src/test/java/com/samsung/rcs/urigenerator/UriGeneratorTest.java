/*
 * Robolectric tests of the URI generator, reached both as a bound AIDL service and as a content
 * provider. The RCS CSC feature is set as a system property before each test and cleared after it.
 * simOperator changes the SIM operator and broadcasts SIM_STATE_CHANGED, and the later assertions
 * expect the new country code. The tests check that a national number gets the SIM country's
 * prefix, that a number with letters has no URI, that a leading + is kept, and that with RCS off
 * nothing binds and the provider answers null.
 */
package com.samsung.rcs.urigenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.sec.ims.android.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UriGeneratorTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void rcsOn() {
        // Clearing it again in rcsOff keeps this property from leaking into a later test in the
        // same JVM.
        System.setProperty("CscFeature_IMS_EnableRCSe", "true");
    }

    @After
    public void rcsOff() {
        System.clearProperty("CscFeature_IMS_EnableRCSe");
    }

    private IUriGeneratorService bind() {
        return IUriGeneratorService.Stub.asInterface(
                Host.bind(new Intent().setClassName(app, UriGeneratorService.class.getName())));
    }

    private void simOperator(String operator) {
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperator(operator);
        app.sendBroadcast(new Intent("android.intent.action.SIM_STATE_CHANGED"));
        // Idling the main looper delivers the broadcast before the caller's next assertion runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void boundServiceTurnsANationalNumberIntoATelUriOfTheSimCountry() throws Exception {
        IUriGeneratorService generator = bind();
        // No SIM operator has been set yet, and the expected prefix is +34; after 26201 the same
        // number is expected with +49.
        assertEquals("tel:+34612345678", generator.generateTelUri("612345678"));
        simOperator("26201");
        assertEquals("tel:+49612345678", generator.generateTelUri("612345678"));
        // generateSipUri is expected to return the same tel: URI as generateTelUri.
        assertEquals("tel:+49612345678", generator.generateSipUri("612345678"));
    }

    @Test
    public void providerAnswersTheSameUriInACursor() {
        UriGeneratorProvider provider = Robolectric.buildContentProvider(UriGeneratorProvider.class)
                .create("com.samsung.rcs.urigenerator.provider").get();
        simOperator("20801");
        // The number is the last path segment of the query URI; with SIM operator 20801,
        // 0612345678 loses its leading 0 and gains +33.
        Cursor c = app.getContentResolver().query(
                Uri.parse("content://com.samsung.rcs.urigenerator.provider/ims/0612345678"), null, null, null, null);
        c.moveToFirst();
        assertEquals("tel:+33612345678", c.getString(c.getColumnIndex("generated_uri")));
    }

    @Test
    public void aNumberWithLettersHasNoUri() throws Exception {
        assertNull(bind().generateTelUri("call-me"));
        Robolectric.buildContentProvider(UriGeneratorProvider.class).create("com.samsung.rcs.urigenerator.provider");
        Cursor c = app.getContentResolver().query(
                Uri.parse("content://com.samsung.rcs.urigenerator.provider/ims/call-me"), null, null, null, null);
        c.moveToFirst();
        // The cursor still has a row, and its column 1 is expected to hold null for a number with
        // letters.
        assertNull(c.getString(1));
    }

    @Test
    public void aNumberWithItsInternationalPrefixKeepsIt() throws Exception {
        assertEquals("tel:+4930123456", bind().generateTelUri("+4930123456"));
    }

    @Test
    public void withRcsOffTheProviderAnswersNoUri() {
        // Cleared after rcsOn has set it, so only this test runs its provider with RCS off.
        System.clearProperty("CscFeature_IMS_EnableRCSe");
        Robolectric.buildContentProvider(UriGeneratorProvider.class).create("com.samsung.rcs.urigenerator.provider");
        Cursor c = app.getContentResolver().query(
                Uri.parse("content://com.samsung.rcs.urigenerator.provider/ims/0612345678"), null, null, null, null);
        c.moveToFirst();
        assertNull(c.getString(1));
    }

    @Test
    public void withRcsOffNothingIsBound() {
        System.clearProperty("CscFeature_IMS_EnableRCSe");
        // asInterface returns null for a null binder, so this expects that the bind gives no
        // binder at all.
        assertNull(bind());
    }
}
