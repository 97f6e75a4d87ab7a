/*
 * Runs a voice typing screen. The user picks a recognition language from a spinner and taps the
 * speak button, and each final speech result is appended to an editable text field that can then
 * be copied, cleared or shared. The spinner position is saved through LanguagePreference and
 * mapped by updateRecognitionLanguage to a language code held in the shared recognizerIntent,
 * which every startListening call reuses. SpeechResultListener flips the listening flag and the
 * speak button state, while recognitionRunnable reads that flag and reschedules itself on the
 * handler every five seconds as long as auto speak is on. A native banner ad loads in parallel
 * into its own container.
 */
package com.norsalix.app.voicetypingforalllanguage.AppContent;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.material.snackbar.Snackbar;
import com.hanks.htextview.rainbow.RainbowTextView;
import com.norsalix.app.voicetypingforalllanguage.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One onClick method serves the copy, delete, share and speak buttons by switching on the view id.
 * The back button, the auto speak checkbox and the spinner get their own anonymous listeners in
 * bindViews and onCreate.
 */
public class MainActivity extends AppCompatActivity implements OnClickListener {

    /**
     * Request code sent with the runtime permission request made in
     * requestRecordAndStoragePermissions, so a result callback can tell that request apart from
     * others.
     */
    private static final int PERMISSION_REQUEST_CODE = 40;

    /**
     * Language tag written into recognizerIntent. It is assigned only in updateRecognitionLanguage
     * and stays null until the first spinner selection is handled. If a label matches no branch
     * there, it keeps whatever value it held before.
     */
    private String languageCode;
    /**
     * True from onReadyForSpeech until onEndOfSpeech or onError. recognitionRunnable checks it so
     * it does not call startListening while a session is already active.
     */
    private boolean listening;
    /**
     * Stores the spinner position between launches, so a saved index only means the same language
     * while the list order in setupLanguageSpinner stays the same.
     */
    private LanguagePreference languageStore;
    /**
     * Created during field initialisation, so it is bound to the looper of the thread that builds
     * the activity, which is the main thread. It only schedules recognitionRunnable.
     */
    private Handler handler = new Handler();
    /**
     * Full field text after the latest result was appended. It is rebuilt from the EditText on
     * every result rather than accumulated here.
     */
    private String recognizedText;
    /**
     * Created in onCreate inside a try block. If creation throws, this stays null, and each later
     * use is wrapped in its own try/catch, so the resulting exception is logged instead of
     * crashing.
     */
    private SpeechRecognizer speechRecognizer;
    /**
     * A single Intent object is shared by the speak button, the auto speak loop and the restart in
     * onResults, so changing its language extra affects all of them from the next start onward.
     */
    private Intent recognizerIntent;
    /**
     * Index into the list built by setupLanguageSpinner. It is read from languageStore before the
     * spinner exists and is saved again on every selection.
     */
    private int selectedLanguageIndex;
    /**
     * Loaded once in bindViews and replayed on each speak tap.
     */
    private Animation zoomAnimation;
    private Spinner languageSpinner;
    /**
     * Spinner label of the current choice. updateRecognitionLanguage compares it with each *_name
     * string resource, so labels and resource names must match exactly.
     */
    private String selectedLanguageName;
    /**
     * setChecked(false) does not fire an OnClickListener, so every path that unchecks this box in
     * code also calls handler.removeCallbacks itself to stop the loop.
     */
    private CheckBox autoSpeakCheckBox;
    private EditText speakText;
    private RainbowTextView speakNowText;
    private ImageView backButton;
    public ImageButton speakButton;
    public ImageView deleteButton;
    public ImageView copyButton;
    public ImageView shareButton;


    /**
     * Builds a native banner ad from the placement id in the fb_banner_native string resource and
     * starts a load. The listener either hides the wrapping card on failure or fills
     * nativeAdLayout on success, all in callbacks that run after onCreate returns.
     */
    private void showNativeBannerAd(Context context, NativeAdLayout nativeAdLayout) {
        NativeBannerAd nativeBannerAd = new NativeBannerAd(context, getString(R.string.fb_banner_native));
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Logs the library's error message under a fixed tag so failed loads can be seen
                // in logcat.
                Log.e("diversity", "onError: " + adError.getErrorMessage());
                // Hides the card around the ad container so a failed load leaves no empty box on
                // screen.
                CardView cardView = findViewById(R.id.cv_native_ad);
                cardView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {

                Log.e("divrsity", "onAdLoaded: " + ad);
                // The card is made visible before the identity check below, so it is shown even
                // when the callback is for a different ad.
                CardView cardView = findViewById(R.id.cv_native_ad);
                cardView.setVisibility(View.VISIBLE);
                // Handles only the ad object created in this call and ignores callbacks carrying
                // any other Ad instance.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }

                // Clears any earlier view registration for this ad before new views are registered
                // further down.
                nativeBannerAd.unregisterView();

// Add the Ad view into the ad container.
                LayoutInflater inflater = LayoutInflater.from(context);
// Inflate the Ad view.
                LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.fb_banner_native_ads, nativeAdLayout, false);
                // Empties the container first so a second successful load replaces the old ad view
                // instead of stacking another one.
                nativeAdLayout.removeAllViews();
                nativeAdLayout.addView(adView);

// Add the AdOptionsView
                RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
                // The ad choices view is tied to this ad and layout, and is placed in its own
                // container inside the inflated view.
                AdOptionsView adOptionsView = new AdOptionsView(context, nativeBannerAd, nativeAdLayout);
                adChoicesContainer.removeAllViews();
                // Index 0 places the options view first inside its container, after any previous
                // child has been removed.
                adChoicesContainer.addView(adOptionsView, 0);

// Create native UI using the ad metadata.
                TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
                AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
                Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

// Set the Text.
                nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
                // INVISIBLE instead of GONE keeps the button's space in the layout when the ad has
                // no call to action, so the row does not shift.
                nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
                nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
                sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

// Create a list of clickable views
                List<View> clickableViews = new ArrayList<>();
                // Only the title and the call to action button go in this list, so only those two
                // views are clickable in the ad view.
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);

// Register the Title and CTA button to listen for clicks.
                nativeBannerAd.registerViewForInteraction(
                        adView,
                        nativeAdIconView,
                        clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

// Request an ad
        nativeBannerAd.loadAd();
    }


    /**
     * Add the text to the clipboard
     *
     * @param context Context
     * @param text    copies text string to the clipboard
     */
    private void copyText(Context context, String text) {
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("Copied Text", text));

        // Toast uses the application context and appears after the clip is set, whatever the
        // clipboard held before.
        Toast.makeText(getApplicationContext(), "Copy text", Toast.LENGTH_SHORT).show();
    }


    // checking the permissions and requesting the missing ones
    private boolean requestRecordAndStoragePermissions() {
        // Each of the three permissions is checked on its own, so only the ones not yet granted
        // are requested. For example, if only RECORD_AUDIO is granted, the list ends up holding
        // the two storage permissions and the request array has length 2.
        final int recordPermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        final int writeStoragePermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final int readStoragePermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

        final List<String> permissionsNeeded = new ArrayList<String>();

        if (recordPermissionCheck != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(Manifest.permission.RECORD_AUDIO);
        }
        if (writeStoragePermissionCheck != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (readStoragePermissionCheck != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        // Returns true only when all three checks passed, and in that case no dialog is shown.
        if (permissionsNeeded.isEmpty()) return true;

        // The request is asynchronous. Returning false means a request was issued, not that the
        // user refused it; the answer arrives later through the activity's permission result
        // callback.
        ActivityCompat.requestPermissions(this, permissionsNeeded.toArray(new String[permissionsNeeded.size()]), PERMISSION_REQUEST_CODE);

        return false;
    }

    /**
     * Reports a network only when an active network exists and is both connected and available. A
     * null active network, as in airplane mode, gives false without calling anything on it.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable();
    }

    /**
     * Defers to the default behaviour. The back arrow bound in bindViews routes through this
     * method, so both exits behave the same.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Copy, delete and share first uncheck auto speak and cancel the restart loop, so new phrases
     * stop being appended to the text being used. Paths that complete return early. Only the "No
     * Text Found" and "No Internet Connected" paths reach snackbar.show(), and each assigns
     * snackbar first.
     */
    public void onClick(View view) {
        Snackbar snackbar;
        // The emptiness test trims the text, but copying uses the untrimmed text. A field holding
        // "   " therefore counts as empty and shows the snackbar, while " hi " is copied with its
        // spaces.
        if (view.getId() == R.id.copy_button) {
            autoSpeakCheckBox.setChecked(false);
            handler.removeCallbacks(recognitionRunnable);
            if (!speakText.getText().toString().trim().equals("")) {
                copyText(getApplicationContext(), speakText.getText().toString());
                return;
            } else {
                snackbar = Snackbar.make(findViewById(android.R.id.content), "No Text Found", Snackbar.LENGTH_LONG);
            }
        } else if (view.getId() == R.id.delete_button) {
            autoSpeakCheckBox.setChecked(false);
            handler.removeCallbacks(recognitionRunnable);
            if (!speakText.getText().toString().trim().equals("")) {
                // clear() empties the Editable in place, so the EditText keeps the same text
                // object and its listeners.
                speakText.getText().clear();
                return;
            } else {
                snackbar = Snackbar.make(findViewById(android.R.id.content), "No Text Found", Snackbar.LENGTH_LONG);
            }
        } else if (view.getId() == R.id.share_button) {
            // The same two stop steps as copy and delete run first, in the opposite order, which
            // changes nothing because neither one depends on the other.
            handler.removeCallbacks(recognitionRunnable);
            autoSpeakCheckBox.setChecked(false);
            if (speakText.getText().toString().trim().equals("")) {
                snackbar = Snackbar.make(findViewById(android.R.id.content), "No Text Found", Snackbar.LENGTH_LONG);
            } else {
                // Sends the untrimmed text as a plain text ACTION_SEND wrapped in a chooser. Any
                // exception from startActivity is logged and the method returns without a
                // snackbar.
                try {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, speakText.getText().toString());
                    shareIntent.setType("text/plain");
                    startActivity(Intent.createChooser(shareIntent, "Share text to.."));
                    return;
                } catch (Exception exception) {
                    exception.printStackTrace();
                    return;
                }
            }
        } else if (view.getId() != R.id.speak_button) {
            return;
        } else {
            speakButton.setClickable(true);
            // Recognition is started only when isNetworkAvailable reports a connection; otherwise
            // the branch below shows a snackbar and turns auto speak off.
            if (isNetworkAvailable()) {
                try {
                    // The animation has its own try block, so a failure there still lets listening
                    // start in the next block.
                    speakButton.startAnimation(zoomAnimation);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    speakNowText.setVisibility(View.VISIBLE);
                    // Disabling the button blocks a second tap from starting an overlapping
                    // session. onEndOfSpeech and onError enable it again.
                    speakButton.setEnabled(false);
                    speechRecognizer.startListening(recognizerIntent);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            } else {
                // Hides the speak now prompt in case it was left visible by an earlier session.
                speakNowText.setVisibility(View.GONE);
                autoSpeakCheckBox.setChecked(false);
                snackbar = Snackbar.make(findViewById(android.R.id.content), "No Internet Connected", Snackbar.LENGTH_LONG);
            }
        }
        snackbar.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before bindViews and the ad call, because both look up views by
        // id in this layout.
        setContentView(R.layout.activity_main);

        // Starts the ad load first. It runs asynchronously, so the rest of onCreate does not wait
        // for it.
        showNativeBannerAd(MainActivity.this, findViewById(R.id.native_banner_ad_container));

        languageStore = new LanguagePreference(this);
        // The saved index has to be read before setupLanguageSpinner, which passes it to
        // setSelection.
        selectedLanguageIndex = languageStore.getLanguagePosition();

        // Every view field is null until this call, so all code below that touches views depends
        // on it running here.
        bindViews();

        // Shows the permission dialog without waiting for an answer, so the recognizer below is
        // set up whether or not the microphone permission has been granted yet.
        requestRecordAndStoragePermissions();

        try {
            // Recognizer, intent and listener are built in one try block. A failure partway leaves
            // the later fields null, and later uses catch the resulting exceptions.
            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
            recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            // languageCode has not been assigned yet at this point. updateRecognitionLanguage
            // overwrites this extra whenever the spinner listener handles a selection.
            recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, languageCode);
            recognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
            // All recognition callbacks go to SpeechResultListener, which keeps the listening flag
            // and the speak button in step with the session.
            speechRecognizer.setRecognitionListener(new SpeechResultListener());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The click listener runs after the box has already toggled, so isChecked() reports the
        // new state.
        autoSpeakCheckBox.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                try {
                    if (!autoSpeakCheckBox.isChecked()) {
                        // Unchecking removes any pending run, which ends the five second loop.
                        handler.removeCallbacks(recognitionRunnable);
                    } else if (isNetworkAvailable()) {
                        // post queues the first run at once instead of after five seconds, and
                        // each run then reschedules itself.
                        handler.post(recognitionRunnable);
                    } else {
                        // Without a network the tick is reverted in code, which does not call this
                        // listener again, and the user is told why.
                        autoSpeakCheckBox.setChecked(false);
                        Snackbar.make(findViewById(android.R.id.content), "No Internet Connected", Snackbar.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The adapter and the saved selection are set before the listener below is attached.
        setupLanguageSpinner();

        languageSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Changing the language empties the field, so text from one language is not
                // followed by text recognised in another.
                if (!speakText.getText().toString().trim().equals("")) {
                    speakText.getText().clear();
                }
                selectedLanguageName = parent.getItemAtPosition(position).toString();
                selectedLanguageIndex = position;
                // Saves the position at once, so the next launch restores this choice even if the
                // activity is destroyed without a further change.
                languageStore.saveLanguagePosition(selectedLanguageIndex);
                // Must run after selectedLanguageName is set, because the lookup compares that
                // label.
                updateRecognitionLanguage();
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // These four views share the activity's onClick, which tells them apart by id.
        copyButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        speakButton.setOnClickListener(this);
    }

    // Restarts listening every 5 seconds while auto speak is on
    private final Runnable recognitionRunnable = new Runnable() {
        // Attempts a start only while no session is active, then always schedules itself again
        // 5000 ms later, whether or not the attempt ran or threw. With the box ticked at t=0,
        // attempts fall at 0, 5, 10 seconds and so on, and any tick that lands while listening is
        // true is skipped.
        public void run() {
            try {
                if (!listening) {
                    try {
                        speechRecognizer.startListening(recognizerIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The reschedule sits outside both try blocks, so the loop keeps going until
            // removeCallbacks removes the pending run.
            handler.postDelayed(recognitionRunnable, 5000);
        }
    };

    /**
     * Removes the pending loop run and then releases the recognizer, so no scheduled tick outlives
     * the activity and reaches the destroyed recognizer. Each step has its own try block, so a
     * failure in the first does not skip the second.
     */
    protected void onDestroy() {
        super.onDestroy();
        try {
            handler.removeCallbacks(recognitionRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            speechRecognizer.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks an if/else chain that compares the selected label with each *_name string resource and
     * takes the paired code resource on the first match. If nothing matches, languageCode keeps
     * its previous value, null on the first call, and that value is still written into the intent.
     * Adding a language needs a branch here and an entry in setupLanguageSpinner.
     */
    public void updateRecognitionLanguage() {
        try {
            if (selectedLanguageName.equals(getResources().getString(R.string.afrikaans_name))) {
                languageCode = getResources().getString(R.string.afrikaans_code);
            } else if (selectedLanguageName.equals(getResources().getString(R.string.hindi_name))) {
                languageCode = getResources().getString(R.string.hindi);
            } else if (selectedLanguageName.equals(getResources().getString(R.string.tamil_name))) {
                languageCode = getResources().getString(R.string.tamil);
            } else if (selectedLanguageName.equals(getResources().getString(R.string.basque_name))) {
                languageCode = getResources().getString(R.string.basque_code);
            } else if (selectedLanguageName.equals(getResources().getString(R.string.bulgarian_name))) {
                languageCode = getResources().getString(R.string.bulgarian_code);
            } else if (selectedLanguageName.equals(getResources().getString(R.string.catalan_name))) {
                languageCode = getResources().getString(R.string.catalan_code);
            } else if (selectedLanguageName.equals(getResources().getString(R.string.arabic_egypt_name))) {
                languageCode = getResources().getString(R.string.arabic_egypt_code);
            } else if (selectedLanguageName.equals(getResources().getString(R.string.arabic_kuwait_name))) {
                languageCode = getResources().getString(R.string.arabic_kuwait_code);
            } else if (selectedLanguageName.equals(getResources().getString(R.string.arabic_qatar_name))) {
                languageCode = getResources().getString(R.string.arabic_qatar_code);
            } else if (selectedLanguageName.equals(getResources().getString(R.string.arabic_uae_name))) {
                languageCode = getResources().getString(R.string.arabic_uae_code);
            } else if (selectedLanguageName.equals(getResources().getString(R.string.arabic_morocco_name))) {
                languageCode = getResources().getString(R.string.arabic_morocco_code);
            } else if (selectedLanguageName.equals(getResources().getString(R.string.arabic_algeria_name))) {
                languageCode = getResources().getString(R.string.arabic_algeria_code);
            } else if (selectedLanguageName.equals(getResources().getString(R.string.arabic_saudi_arabia_name))) {
                languageCode = getResources().getString(R.string.arabic_saudi_arabia_code);
            } else if (selectedLanguageName.equals(getResources().getString(R.string.czech_name))) {
                languageCode = getResources().getString(R.string.czech_code);
            } else if (selectedLanguageName.equals(getResources().getString(R.string.dutch_name))) {
                languageCode = getResources().getString(R.string.dutch_code);
            } else if (selectedLanguageName.equals(getResources().getString(R.string.english_australia_name))) {
                languageCode = getResources().getString(R.string.english_australia_code);
            } else if (selectedLanguageName.equals(getResources().getString(R.string.english_india_name))) {
                languageCode = getResources().getString(R.string.english_india_code);
            } else if (selectedLanguageName.equals(getResources().getString(R.string.english_new_zealand_name))) {
                languageCode = getResources().getString(R.string.english_new_zealand_code);
            } else if (selectedLanguageName.equals(getResources().getString(R.string.english_south_frica_name))) {
                languageCode = getResources().getString(R.string.english_south_frica_code);
            } else if (selectedLanguageName.equals(getResources().getString(R.string.english_uk_name))) {
                languageCode = getResources().getString(R.string.english_uk_code);
            } else if (selectedLanguageName.equals(getResources().getString(R.string.english_us_name))) {
                languageCode = getResources().getString(R.string.english_us_code);
            } else if (selectedLanguageName.equals(getResources().getString(R.string.finnish_name))) {
                languageCode = getResources().getString(R.string.finnish_code);
            } else if (selectedLanguageName.equals(getResources().getString(R.string.french_name))) {
                languageCode = getResources().getString(R.string.french_code);
            } else if (selectedLanguageName.equals(getResources().getString(R.string.galician_name))) {
                languageCode = getResources().getString(R.string.galician_code);
            } else if (selectedLanguageName.equals(getResources().getString(R.string.german_name))) {
                languageCode = getResources().getString(R.string.german_code);
            } else if (selectedLanguageName.equals(getResources().getString(R.string.hebrew_name))) {
                languageCode = getResources().getString(R.string.hebrew_code);
            } else if (selectedLanguageName.equals(getResources().getString(R.string.hungarian_name))) {
                languageCode = getResources().getString(R.string.hungarian_code);
            } else if (selectedLanguageName.equals(getResources().getString(R.string.icelandic_name))) {
                languageCode = getResources().getString(R.string.icelandic_code);
            } else if (selectedLanguageName.equals(getResources().getString(R.string.italian_name))) {
                languageCode = getResources().getString(R.string.italian_code);
            } else if (selectedLanguageName.equals(getResources().getString(R.string.indonesian_name))) {
                languageCode = getResources().getString(R.string.indonesian_code);
            } else if (selectedLanguageName.equals(getResources().getString(R.string.japanese_name))) {
                languageCode = getResources().getString(R.string.japanese_code);
            } else if (selectedLanguageName.equals(getResources().getString(R.string.korean_name))) {
                languageCode = getResources().getString(R.string.korean_code);
            } else if (selectedLanguageName.equals(getResources().getString(R.string.latin_name))) {
                languageCode = getResources().getString(R.string.latin_code);
            } else if (selectedLanguageName.equals(getResources().getString(R.string.mandarin_chinese_name))) {
                languageCode = getResources().getString(R.string.mandarin_chinese_code);
            } else if (selectedLanguageName.equals(getResources().getString(R.string.traditional_taiwan_name))) {
                languageCode = getResources().getString(R.string.traditional_taiwan_code);
            } else if (selectedLanguageName.equals(getResources().getString(R.string.simplified_hong_kong_name))) {
                languageCode = getResources().getString(R.string.simplified_hong_kong_code);
            } else if (selectedLanguageName.equals(getResources().getString(R.string.yue_chinese_tradi_hk_name))) {
                languageCode = getResources().getString(R.string.yue_chinese_tradi_hk_code);
            } else if (selectedLanguageName.equals(getResources().getString(R.string.malaysian_name))) {
                languageCode = getResources().getString(R.string.malaysian_code);
            } else if (selectedLanguageName.equals(getResources().getString(R.string.norwegian_name))) {
                languageCode = getResources().getString(R.string.norwegian_code);
            } else if (selectedLanguageName.equals(getResources().getString(R.string.polish_name))) {
                languageCode = getResources().getString(R.string.polish_code);
            } else if (selectedLanguageName.equals(getResources().getString(R.string.portuguese_name))) {
                languageCode = getResources().getString(R.string.portuguese_code);
            } else if (selectedLanguageName.equals(getResources().getString(R.string.romanian_name))) {
                languageCode = getResources().getString(R.string.romanian_code);
            } else if (selectedLanguageName.equals(getResources().getString(R.string.russian_name))) {
                languageCode = getResources().getString(R.string.russian_code);
            } else if (selectedLanguageName.equals(getResources().getString(R.string.serbian_name))) {
                languageCode = getResources().getString(R.string.serbian_code);
            } else if (selectedLanguageName.equals(getResources().getString(R.string.slovak_name))) {
                languageCode = getResources().getString(R.string.slovak_code);
            } else if (selectedLanguageName.equals(getResources().getString(R.string.turkish_name))) {
                languageCode = getResources().getString(R.string.turkish_code);
            } else if (selectedLanguageName.equals(getResources().getString(R.string.spanish_spain_name))) {
                languageCode = getResources().getString(R.string.spanish_spain_code);
            } else if (selectedLanguageName.equals(getResources().getString(R.string.spanish_us_name))) {
                languageCode = getResources().getString(R.string.spanish_us_code);
            } else if (selectedLanguageName.equals(getResources().getString(R.string.spanish_argentina_name))) {
                languageCode = getResources().getString(R.string.spanish_argentina_code);
            } else if (selectedLanguageName.equals(getResources().getString(R.string.spanish_bolivia_name))) {
                languageCode = getResources().getString(R.string.spanish_bolivia_code);
            } else if (selectedLanguageName.equals(getResources().getString(R.string.spanish_domi_repub_name))) {
                languageCode = getResources().getString(R.string.spanish_domi_repub_code);
            } else if (selectedLanguageName.equals(getResources().getString(R.string.spanish_ecuador_name))) {
                languageCode = getResources().getString(R.string.spanish_ecuador_code);
            } else if (selectedLanguageName.equals(getResources().getString(R.string.spanish_el_salvador_name))) {
                languageCode = getResources().getString(R.string.spanish_el_salvador_code);
            } else if (selectedLanguageName.equals(getResources().getString(R.string.spanish_guatemala_name))) {
                languageCode = getResources().getString(R.string.spanish_guatemala_code);
            } else if (selectedLanguageName.equals(getResources().getString(R.string.spanish_honduras_name))) {
                languageCode = getResources().getString(R.string.spanish_honduras_code);
            } else if (selectedLanguageName.equals(getResources().getString(R.string.spanish_mexico_name))) {
                languageCode = getResources().getString(R.string.spanish_mexico_code);
            } else if (selectedLanguageName.equals(getResources().getString(R.string.spanish_nicaragua_name))) {
                languageCode = getResources().getString(R.string.spanish_nicaragua_code);
            } else if (selectedLanguageName.equals(getResources().getString(R.string.spanish_panama_name))) {
                languageCode = getResources().getString(R.string.spanish_panama_code);
            } else if (selectedLanguageName.equals(getResources().getString(R.string.spanish_paraguay_name))) {
                languageCode = getResources().getString(R.string.spanish_paraguay_code);
            } else if (selectedLanguageName.equals(getResources().getString(R.string.spanish_peru_name))) {
                languageCode = getResources().getString(R.string.spanish_peru_code);
            } else if (selectedLanguageName.equals(getResources().getString(R.string.spanish_puerto_rico_name))) {
                languageCode = getResources().getString(R.string.spanish_puerto_rico_code);
            } else if (selectedLanguageName.equals(getResources().getString(R.string.spanish_uruguay_name))) {
                languageCode = getResources().getString(R.string.spanish_uruguay_code);
            } else if (selectedLanguageName.equals(getResources().getString(R.string.spanish_venezuela_name))) {
                languageCode = getResources().getString(R.string.spanish_venezuela_code);
            } else if (selectedLanguageName.equals(getResources().getString(R.string.swedish_name))) {
                languageCode = getResources().getString(R.string.swedish_code);
            } else if (selectedLanguageName.equals(getResources().getString(R.string.zulu_name))) {
                languageCode = getResources().getString(R.string.zulu_code);
            }
            // putExtra replaces the previous language extra on the shared intent, so the new
            // language takes effect from the next startListening call and does not change a
            // session already running.
            recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, languageCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the 65 spinner labels from string resources. The list order fixes each index that
     * LanguagePreference stores, so inserting or moving an entry changes which language a saved
     * index selects. Matching to codes goes by label text, so this order does not need to follow
     * the branch order in updateRecognitionLanguage.
     */
    public void setupLanguageSpinner() {
        List<String> list = new ArrayList<>();
        list.add(getResources().getString(R.string.arabic_kuwait_name));
        list.add(getResources().getString(R.string.arabic_qatar_name));
        list.add(getResources().getString(R.string.arabic_uae_name));
        list.add(getResources().getString(R.string.arabic_morocco_name));
        list.add(getResources().getString(R.string.arabic_algeria_name));
        list.add(getResources().getString(R.string.arabic_saudi_arabia_name));
        list.add(getResources().getString(R.string.arabic_egypt_name));
        list.add(getResources().getString(R.string.afrikaans_name));
        list.add(getResources().getString(R.string.basque_name));
        list.add(getResources().getString(R.string.bulgarian_name));
        list.add(getResources().getString(R.string.catalan_name));
        list.add(getResources().getString(R.string.czech_name));
        list.add(getResources().getString(R.string.dutch_name));
        list.add(getResources().getString(R.string.english_australia_name));
        list.add(getResources().getString(R.string.english_india_name));
        list.add(getResources().getString(R.string.english_new_zealand_name));
        list.add(getResources().getString(R.string.english_south_frica_name));
        list.add(getResources().getString(R.string.english_uk_name));
        list.add(getResources().getString(R.string.english_us_name));
        list.add(getResources().getString(R.string.finnish_name));
        list.add(getResources().getString(R.string.french_name));
        list.add(getResources().getString(R.string.galician_name));
        list.add(getResources().getString(R.string.german_name));
        list.add(getResources().getString(R.string.hindi_name));
        list.add(getResources().getString(R.string.hebrew_name));
        list.add(getResources().getString(R.string.hungarian_name));
        list.add(getResources().getString(R.string.icelandic_name));
        list.add(getResources().getString(R.string.italian_name));
        list.add(getResources().getString(R.string.indonesian_name));
        list.add(getResources().getString(R.string.japanese_name));
        list.add(getResources().getString(R.string.korean_name));
        list.add(getResources().getString(R.string.latin_name));
        list.add(getResources().getString(R.string.mandarin_chinese_name));
        list.add(getResources().getString(R.string.malaysian_name));
        list.add(getResources().getString(R.string.norwegian_name));
        list.add(getResources().getString(R.string.polish_name));
        list.add(getResources().getString(R.string.portuguese_name));
        list.add(getResources().getString(R.string.romanian_name));
        list.add(getResources().getString(R.string.russian_name));
        list.add(getResources().getString(R.string.serbian_name));
        list.add(getResources().getString(R.string.slovak_name));
        list.add(getResources().getString(R.string.spanish_spain_name));
        list.add(getResources().getString(R.string.spanish_us_name));
        list.add(getResources().getString(R.string.spanish_argentina_name));
        list.add(getResources().getString(R.string.spanish_bolivia_name));
        list.add(getResources().getString(R.string.spanish_domi_repub_name));
        list.add(getResources().getString(R.string.spanish_ecuador_name));
        list.add(getResources().getString(R.string.spanish_el_salvador_name));
        list.add(getResources().getString(R.string.spanish_guatemala_name));
        list.add(getResources().getString(R.string.spanish_honduras_name));
        list.add(getResources().getString(R.string.spanish_mexico_name));
        list.add(getResources().getString(R.string.spanish_nicaragua_name));
        list.add(getResources().getString(R.string.spanish_panama_name));
        list.add(getResources().getString(R.string.spanish_paraguay_name));
        list.add(getResources().getString(R.string.spanish_peru_name));
        list.add(getResources().getString(R.string.spanish_puerto_rico_name));
        list.add(getResources().getString(R.string.spanish_uruguay_name));
        list.add(getResources().getString(R.string.spanish_venezuela_name));
        list.add(getResources().getString(R.string.swedish_name));
        list.add(getResources().getString(R.string.simplified_hong_kong_name));
        list.add(getResources().getString(R.string.tamil_name));
        list.add(getResources().getString(R.string.traditional_taiwan_name));
        list.add(getResources().getString(R.string.turkish_name));
        list.add(getResources().getString(R.string.yue_chinese_tradi_hk_name));
        list.add(getResources().getString(R.string.zulu_name));

        // spinner_item styles the closed spinner and the support dropdown layout styles the open
        // list.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, list);
        dataAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        languageSpinner.setAdapter(dataAdapter);
        // Restores the saved position. The selection listener is attached afterwards in onCreate,
        // and the spinner reports a selection to it once it is laid out.
        languageSpinner.setSelection(selectedLanguageIndex);
    }

    /**
     * Turns recognizer callbacks into screen state: the speak now prompt, the speak button's
     * enabled state and the listening flag read by recognitionRunnable.
     */
    private class SpeechResultListener implements RecognitionListener {

        /**
         * Every error code is handled the same way: the UI is reset and listening is cleared.
         * Nothing restarts here, so after an error a new session starts only from the speak button
         * or the next auto speak tick.
         */
        public void onError(int error) {
            try {
                speakNowText.setVisibility(View.GONE);
                speakButton.setEnabled(true);
                listening = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * After a final result the text is extended and listening restarts at once with the same
         * intent. Dictation therefore continues after each phrase even with auto speak off, until
         * an error ends the chain.
         */
        public void onResults(Bundle results) {
            try {
                // Appends the top-ranked hypothesis (index 0) after the current field text, joined
                // by one space, so an empty field gets a leading space. An empty result list
                // throws here and is caught, leaving the text unchanged.
                recognizedText = speakText.getText().toString() + " " + results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION).get(0);
                speakText.setText(recognizedText);
                // Restarts the session right after the text is updated, without setting listening;
                // onReadyForSpeech sets it once the new session is ready.
                speechRecognizer.startListening(recognizerIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Marks the session active and locks the speak button as soon as the recognizer is ready,
         * which also covers sessions started by the loop or by onResults.
         */
        @SuppressLint("WrongConstant")
        public void onReadyForSpeech(Bundle params) {
            try {
                speakNowText.setVisibility(View.VISIBLE);
                speakButton.setEnabled(false);
                listening = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Clears the active flag when the user stops speaking, before results arrive, so the speak
         * button is usable again at once.
         */
        public void onEndOfSpeech() {
            try {
                speakNowText.setVisibility(View.GONE);
                listening = false;
                speakButton.setEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Partial results are ignored, so the field changes only when final results arrive in
         * onResults.
         */
        public void onPartialResults(Bundle partialResults) {
        }

        /**
         * Recognizer events carry nothing this screen uses.
         */
        public void onEvent(int eventType, Bundle params) {
        }

        /**
         * Start of speech needs no UI change, because onReadyForSpeech has already shown the
         * prompt.
         */
        public void onBeginningOfSpeech() {
        }

        /**
         * Raw audio buffers are not kept.
         */
        public void onBufferReceived(byte[] buffer) {
        }

        /**
         * Input level changes are not shown.
         */
        public void onRmsChanged(float rmsdB) {
        }
    }

    /**
     * Looks up every view field and wires the back arrow. It must run after setContentView and
     * before any code that uses these fields.
     */
    public void bindViews() {
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                MainActivity.this.onBackPressed();
            }
        });
        final ImageButton menuButton = findViewById(R.id.menu_button);
        copyButton = findViewById(R.id.copy_button);
        speakButton = findViewById(R.id.speak_button);
        deleteButton = findViewById(R.id.delete_button);
        shareButton = findViewById(R.id.share_button);
        languageSpinner = findViewById(R.id.language_spinner);
        speakNowText = findViewById(R.id.speak_now_text);
        autoSpeakCheckBox = findViewById(R.id.auto_speak_checkbox);
        speakText = findViewById(R.id.speak_text);
        // Applies a typeface loaded from the traditional_arabic.ttf file in the app's assets to
        // the text field.
        speakText.setTypeface(Typeface.createFromAsset(this.getAssets(), "traditional_arabic.ttf"));
        // Turning off long click on the field removes the long-press selection menu, so text
        // leaves the field through the copy and share buttons.
        speakText.setLongClickable(false);

        // Loaded once here and replayed on each speak tap in onClick.
        zoomAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_in_and_out_fast);
    }
}
