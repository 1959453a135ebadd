package com.brivilin.nfcchecker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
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
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(nfcOn);
        return Robolectric.buildActivity(ResultActivity.class, pm.getLaunchIntentForPackage(app.getPackageName())).setup().get();
    }

    private String result(ResultActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_result)).getText().toString();
    }

    @Test
    public void showsWhetherNfcIsOn() {
        ResultActivity on = launch(true);
        assertEquals(on.getString(R.string.yes_you_device_have_nfc_technology), result(on));
        ResultActivity off = launch(false);
        assertEquals(off.getString(R.string.not_support), result(off));
    }

    @Test
    public void tapOpensWirelessSettingsTwoSecondsLater() {
        ResultActivity activity = launch(true);
        activity.findViewById(R.id.nfc_change_settings).performClick();
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void firstBackShowsInterstitialAndSecondCloses() {
        ResultActivity activity = launch(true);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
