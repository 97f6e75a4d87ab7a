/*
 * Drives MainActivity under Robolectric, launched through the package's launcher intent, and
 * checks its language spinner, dictation loop, auto-speak timer, text buttons and native banner
 * ad. A shadow on the platform speech recognizer counts startListening calls in a static counter
 * that launch resets, and tests reach the newest recognizer's shadow to fire its callbacks. Views
 * are found by resource id and clicked, and the main looper is then idled so that posted work
 * runs. Connectivity is cut through the ConnectivityManager shadow; the ad stub reads it, and the
 * offline cases rely on it.
 */
package com.norsalix.app.voicetypingforalllanguage.AppContent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.norsalix.app.voicetypingforalllanguage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowSpeechRecognizerImpl;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** What MainActivity does, started from the manifest's launcher intent. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.CountingSpeechRecognizer.class)
public class MainActivityTest {

    /** Robolectric's speech recognizer shadow, counting the sessions started. */
    @Implements(className = "android.speech.SpeechRecognizerImpl", isInAndroidSdk = false)
    public static class CountingSpeechRecognizer extends ShadowSpeechRecognizerImpl {
        /**
         * Static because Robolectric makes one shadow per recognizer object; launch resets it, so
         * a count covers every recognizer created since the latest launch.
         */
        static int starts;

        /**
         * Robolectric sends the framework's startListening here; calling super after counting
         * keeps the parent shadow's record of the last intent, which speakAndReadLanguage reads.
         */
        @Implementation
        @Override
        protected void startListening(Intent intent) {
            starts++;
            super.startListening(intent);
        }
    }

    /**
     * Holds the latest launch only, so tests can drive that activity through pause, stop and
     * destroy; the next launch overwrites it.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        // Built from the merged manifest, so the assertion below also checks that MainActivity is
        // the launcher entry.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // Reset before building, since setup may already start sessions that belong to this
        // launch.
        CountingSpeechRecognizer.starts = 0;
        // setup runs create, start, postCreate, resume and makes the activity visible.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Lets work posted during creation run, such as the ad stub's load answer.
        idle();
        return controller.get();
    }

    private static void idle() {
        // Runs the tasks due within 100 ms of the fake clock: enough for immediate posts, far
        // short of the 5-second auto-speak period.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void dropNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        // Makes getActiveNetworkInfo return null on the application's manager, so the change also
        // holds for activities launched later in the same test.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static ShadowSpeechRecognizer recognizer() {
        // The most recently created recognizer, so after a second launch this reaches the newer
        // activity's one.
        return shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
    }

    private static String snackbarText(MainActivity activity) {
        // Idles first so a snackbar shown through posted work is in the view tree before the
        // lookup.
        idle();
        TextView text = activity.findViewById(R.id.snackbar_text);
        // Null when no snackbar is showing, which deleteClearsText asserts.
        return text == null ? null : text.getText().toString();
    }

    private static void select(MainActivity activity, int nameId) {
        Spinner spinner = activity.findViewById(R.id.language_spinner);
        String name = activity.getString(nameId);
        // Matches the displayed name rather than a fixed position; a name that is not found throws
        // an AssertionError carrying that name.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(name)) {
                spinner.setSelection(i);
                // The spinner delivers its selection callback through the looper, so the activity
                // sees the pick only after idling.
                idle();
                return;
            }
        }
        throw new AssertionError(name);
    }

    /** The language code the next session listens in. */
    private static String speakAndReadLanguage(MainActivity activity) {
        activity.findViewById(R.id.speak_button).performClick();
        // The language extra of the intent passed to the last startListening, i.e. the session
        // just started by the click.
        return recognizer().getLastRecognizerIntent().getStringExtra("android.speech.extra.LANGUAGE");
    }

    private static EditText speakText(MainActivity activity) {
        return activity.findViewById(R.id.speak_text);
    }

    @Test
    public void startShowsScreenWithLanguagesAndAsksForPermissions() {
        MainActivity activity = launch();

        Spinner spinner = activity.findViewById(R.id.language_spinner);
        // 65 entries, and a first start selects position 0, LanguagePreference's default.
        assertEquals(65, spinner.getCount());
        assertEquals(0, spinner.getSelectedItemPosition());
        assertEquals(activity.getString(R.string.arabic_kuwait_name), spinner.getSelectedItem());
        assertEquals(View.GONE, activity.findViewById(R.id.speak_now_text).getVisibility());
        assertTrue(activity.findViewById(R.id.speak_button).isEnabled());
        // All three permissions are asked for in one request, in this order.
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
    }

    @Test
    public void pickingLanguageClearsTextAndSetsItsCode() {
        MainActivity activity = launch();
        speakText(activity).setText("hello");

        select(activity, R.string.english_us_name);
        assertEquals("", speakText(activity).getText().toString());
        // The chosen entry's locale code reaches the recognizer intent.
        assertEquals("en-US", speakAndReadLanguage(activity));

        // Blank text survives the next language change, unlike the word text above, which was
        // cleared.
        speakText(activity).setText("  ");
        select(activity, R.string.hindi_name);
        assertEquals("  ", speakText(activity).getText().toString());
        assertEquals("hi-IN", speakAndReadLanguage(activity));
    }

    @Test
    public void nextStartSelectsSavedLanguage() {
        MainActivity first = launch();
        select(first, R.string.tamil_name);
        int position = ((Spinner) first.findViewById(R.id.language_spinner)).getSelectedItemPosition();
        // The first activity is destroyed before relaunch; the saved position lives in
        // SharedPreferences, which persist for the whole test.
        controller.pause().stop().destroy();

        MainActivity next = launch();
        assertEquals(position, ((Spinner) next.findViewById(R.id.language_spinner)).getSelectedItemPosition());
        assertEquals("ta-IN", speakAndReadLanguage(next));
    }

    @Test
    public void speakListensOnlyWithNetwork() {
        MainActivity activity = launch();
        // Online, one click shows the speak-now hint, disables the button and starts exactly one
        // session.
        activity.findViewById(R.id.speak_button).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.speak_now_text).getVisibility());
        assertFalse(activity.findViewById(R.id.speak_button).isEnabled());
        assertEquals(1, CountingSpeechRecognizer.starts);
        assertEquals("android.speech.action.RECOGNIZE_SPEECH", recognizer().getLastRecognizerIntent().getAction());

        MainActivity offline = launch();
        // Network is dropped after this launch, whose reset counter is 0.
        dropNetwork();
        ((CheckBox) offline.findViewById(R.id.auto_speak_checkbox)).setChecked(true);
        // Offline, the click starts nothing, unchecks auto-speak, keeps the hint hidden and shows
        // the no-internet snackbar.
        offline.findViewById(R.id.speak_button).performClick();
        assertEquals(0, CountingSpeechRecognizer.starts);
        assertFalse(((CheckBox) offline.findViewById(R.id.auto_speak_checkbox)).isChecked());
        assertEquals(View.GONE, offline.findViewById(R.id.speak_now_text).getVisibility());
        assertEquals("No Internet Connected", snackbarText(offline));
    }

    @Test
    public void dictationAppendsResultsAndListensAgain() {
        MainActivity activity = launch();
        // Ampersand, newline and tag are read back verbatim below, so results are appended as
        // plain text.
        speakText(activity).setText("Tom & Jerry\n<b>hello");
        activity.findViewById(R.id.speak_button).performClick();
        recognizer().triggerOnReadyForSpeech(new Bundle());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.speak_now_text).getVisibility());

        for (String phrase : new String[] {"first", "second"}) {
            Bundle results = new Bundle();
            // Each result carries two candidates; only the first is appended, with a space before
            // it, e.g. "...hello" becomes "...hello first second".
            results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(phrase, "other")));
            recognizer().triggerOnResults(results);
        }
        assertEquals("Tom & Jerry\n<b>hello first second", speakText(activity).getText().toString());
        // Three starts: the click plus one restart after each of the two results.
        assertEquals(3, CountingSpeechRecognizer.starts);

        // A no-match error ends the loop: the button is enabled again and the hint hidden.
        recognizer().triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertTrue(activity.findViewById(R.id.speak_button).isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.speak_now_text).getVisibility());
    }

    @Test
    public void autoSpeakRepeatsEveryFiveSecondsUntilUncheckedOrDestroyed() {
        MainActivity activity = launch();
        CheckBox autoSpeak = activity.findViewById(R.id.auto_speak_checkbox);
        // Checking auto-speak starts a session at once, then another each time 5 seconds pass.
        autoSpeak.performClick();
        idle();
        assertEquals(1, CountingSpeechRecognizer.starts);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(2, CountingSpeechRecognizer.starts);

        // An open session is not started over.
        recognizer().triggerOnReadyForSpeech(new Bundle());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(2, CountingSpeechRecognizer.starts);

        // End of speech closes the session, so the next tick starts a third one.
        recognizer().triggerOnEndOfSpeech();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(3, CountingSpeechRecognizer.starts);

        // Unchecking stops the timer: 10 more seconds bring no start.
        autoSpeak.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(3, CountingSpeechRecognizer.starts);

        // Checking again starts a session immediately (4); destroying the activity then cancels
        // the repeats and destroys the recognizer.
        autoSpeak.performClick();
        idle();
        assertEquals(4, CountingSpeechRecognizer.starts);
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(4, CountingSpeechRecognizer.starts);
        assertTrue(recognizer().isDestroyed());

        // A new launch resets the counter; offline, checking the box is refused, it stays
        // unchecked, and no session starts over 10 seconds.
        MainActivity offline = launch();
        dropNetwork();
        CheckBox offlineAutoSpeak = offline.findViewById(R.id.auto_speak_checkbox);
        offlineAutoSpeak.performClick();
        assertFalse(offlineAutoSpeak.isChecked());
        assertEquals("No Internet Connected", snackbarText(offline));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(0, CountingSpeechRecognizer.starts);
    }

    @Test
    public void copyStopsAutoSpeakAndPutsTextOnClipboard() {
        MainActivity activity = launch();
        CheckBox autoSpeak = activity.findViewById(R.id.auto_speak_checkbox);
        autoSpeak.performClick();
        idle();
        speakText(activity).setText("to copy");
        // Copying unchecks auto-speak and stops its timer, so only the start from checking the box
        // is counted.
        activity.findViewById(R.id.copy_button).performClick();
        assertFalse(autoSpeak.isChecked());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, CountingSpeechRecognizer.starts);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("to copy", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copy text", ShadowToast.getTextOfLatestToast());

        // A single space counts as no text.
        speakText(activity).setText(" ");
        activity.findViewById(R.id.copy_button).performClick();
        assertEquals("No Text Found", snackbarText(activity));
    }

    @Test
    public void deleteClearsText() {
        MainActivity activity = launch();
        speakText(activity).setText("to delete");
        activity.findViewById(R.id.delete_button).performClick();
        assertEquals("", speakText(activity).getText().toString());
        // Deleting existing text shows no snackbar; deleting again from empty shows "No Text
        // Found".
        assertNull(snackbarText(activity));

        activity.findViewById(R.id.delete_button).performClick();
        assertEquals("No Text Found", snackbarText(activity));
    }

    @Test
    public void shareOffersTextToChooser() {
        MainActivity activity = launch();
        speakText(activity).setText("to share");
        // Drops activities started earlier so the next one read is the share chooser.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.share_button).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share text to..", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("to share", send.getStringExtra(Intent.EXTRA_TEXT));

        speakText(activity).setText("");
        activity.findViewById(R.id.share_button).performClick();
        // With empty text no chooser is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("No Text Found", snackbarText(activity));
    }

    @Test
    public void backArrowFinishes() {
        MainActivity activity = launch();
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nativeBannerAdFillsCardOrHidesIt() {
        MainActivity activity = launch();
        // Online, the stub reports loaded, so the card shows one inflated child filled from the
        // stub's fixed advertiser name and call to action.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cv_native_ad).getVisibility());
        ViewGroup container = activity.findViewById(R.id.native_banner_ad_container);
        assertEquals(1, container.getChildCount());
        assertEquals("Stand-in advertiser", ((TextView) container.findViewById(R.id.native_ad_title)).getText().toString());
        TextView callToAction = container.findViewById(R.id.native_ad_call_to_action);
        assertEquals("Learn More", callToAction.getText().toString());
        assertEquals(View.VISIBLE, callToAction.getVisibility());
        assertEquals(1, ((ViewGroup) container.findViewById(R.id.ad_choices_container)).getChildCount());

        // Dropped before launch, so the stub's load reports an error and the card is hidden.
        dropNetwork();
        MainActivity offline = launch();
        assertEquals(View.GONE, offline.findViewById(R.id.cv_native_ad).getVisibility());
    }
}
