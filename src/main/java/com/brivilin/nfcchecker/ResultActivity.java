/*
 * Shows whether the device has an enabled NFC adapter, using an accept or reject icon with
 * matching text, and offers a button that opens the wireless settings screen. The check runs in
 * onCreate and again in onActivityResult when the user comes back from settings, and both paths go
 * through showNfcOn or showNfcOff. A banner and an interstitial ad are loaded at creation. The
 * interstitial is shown on the settings tap, on the return from settings and on back press when it
 * is loaded.
 */
package com.brivilin.nfcchecker;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class ResultActivity extends AppCompatActivity {

    /**
     * Tags the settings launch so onActivityResult can recognise the return from it.
     */
    private static final int REQUEST_CODE = 228;
    private TextView mTvResult;
    private ImageView mIvResult;
    private InterstitialAd mInterstitialAd;
    private View progressBar;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.result_layout);
        mAdView = findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        //View
        mTvResult = findViewById(R.id.tv_result);
        mIvResult = findViewById(R.id.img_result);

        //Check nfc adapter
        NfcManager nfcManager = (NfcManager) getSystemService(NFC_SERVICE);
        if (nfcManager != null) {
            NfcAdapter nfcAdapter = nfcManager.getDefaultAdapter();
            // A missing adapter and a disabled one both go to showNfcOff, which tells the two
            // apart by querying the default adapter again.
            if (nfcAdapter != null && nfcAdapter.isEnabled()) {
                Log.d("TAG", "NFC present");
                showNfcOn();
            } else {
                Log.d("TAG", "NFC no present");
                showNfcOff();
            }
        } else {
            Log.d("TAG", "NFC no present");
            showNfcOff();
        }

        progressBar = findViewById(R.id.progress_bar_result_activity);
        findViewById(R.id.nfc_change_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                progressBar.setVisibility(View.VISIBLE);
                Toast.makeText(ResultActivity.this, getString(R.string.redirect_to_settings), Toast.LENGTH_LONG).show();

                // Settings opens 2000 ms later, so the toast and progress bar show first; the
                // Handler is built in onClick on the UI thread, so run executes there.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS), REQUEST_CODE);
                        } catch (Exception e) {
                            // If the launch throws, no settings screen covers this activity and
                            // onPause does not run, so the progress bar is hidden here.
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(ResultActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, 2000);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the settings return shows the ad, but NFC is rechecked for any result because the
        // user may have toggled it.
        if (requestCode == REQUEST_CODE && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (nfcAdapter != null && nfcAdapter.isEnabled()) {
            showNfcOn();
        } else {
            showNfcOff();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        // Hides the bar once settings covers this activity, so it is gone on return.
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
        super.onPause();
    }

    private void showNfcOn() {
        mIvResult.setImageDrawable(getResources().getDrawable(R.drawable.ic_accept));
        mTvResult.setText(getString(R.string.yes_you_device_have_nfc_technology));
    }

    private void showNfcOff() {
        mIvResult.setImageDrawable(getResources().getDrawable(R.drawable.ic_reject));
        // A null default adapter means no NFC hardware (not_support); otherwise the adapter exists
        // but is off (nfc_off).
        mTvResult.setText(getString(NfcAdapter.getDefaultAdapter(this) == null ? R.string.not_support : R.string.nfc_off));
    }

    @Override
    public void onBackPressed() {
        // When loaded, the ad is shown and super is skipped, so this press does not leave the
        // activity.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
            super.onBackPressed();
        }
    }

}
