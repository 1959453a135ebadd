/*
 * Robolectric tests check the text ResultActivity shows for each NFC state, the trip to wireless
 * settings and back, and the two-step back press. Every test but the no-hardware case builds the
 * activity through launch, which turns on the NFC system feature and sets the shadow adapter's
 * enabled flag before setup. This order matters because each result is asserted straight after
 * setup, so the state must already be in place when the activity starts. assertResult compares the
 * tv_result text with a string resource.
 */
package com.brivilin.nfcchecker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.provider.Settings;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNfcAdapter;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    private ResultActivity launch(boolean nfcOn) {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(nfcOn);
        return Robolectric.buildActivity(ResultActivity.class, pm.getLaunchIntentForPackage(app.getPackageName())).setup().get();
    }

    private void assertResult(int text, ResultActivity activity) {
        assertEquals(activity.getString(text), ((TextView) activity.findViewById(R.id.tv_result)).getText().toString());
    }

    @Test
    public void showsWhetherNfcIsOn() {
        assertResult(R.string.yes_you_device_have_nfc_technology, launch(true));
        assertResult(R.string.nfc_off, launch(false));
        // The hardware flag is static on ShadowNfcAdapter. This activity is built with no intent,
        // and the test expects the not-supported text.
        ShadowNfcAdapter.setNfcHardwareExists(false);
        assertResult(R.string.not_support, Robolectric.buildActivity(ResultActivity.class).setup().get());
    }

    @Test
    public void tapOpensWirelessSettingsAndReturnChecksAgain() {
        ResultActivity activity = launch(false);
        activity.findViewById(R.id.nfc_change_settings).performClick();
        // Moves the main looper forward 2000 ms so that any delayed work posted by the click runs
        // before the started intent is read.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.getAction());
        shadowOf(NfcAdapter.getDefaultAdapter(activity)).setEnabled(true);
        // The result code is 0, which is RESULT_CANCELED. The expected text still follows the
        // adapter, which was enabled just before, so the recheck does not depend on the result
        // code.
        shadowOf(activity).receiveResult(settings, 0, null);
        assertResult(R.string.yes_you_device_have_nfc_technology, activity);
    }

    @Test
    public void firstBackShowsInterstitialAndSecondCloses() {
        ResultActivity activity = launch(true);
        // The stub InterstitialAd reports itself loaded as soon as loadAd is called.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
