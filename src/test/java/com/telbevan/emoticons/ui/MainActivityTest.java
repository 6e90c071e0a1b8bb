/*
 * Drives MainActivity end to end under Robolectric. Each test starts a fresh activity, works it
 * through views, menus and dialogs, and then checks the screen, the clipboard, started intents,
 * toasts, log lines and storage. Helpers render the list as strings, find a row by its emoticon
 * and fire toolbar items, and each drains the main looper afterwards so posted work lands before
 * assertions. BillingClient's static flags are the only state set outside the app, and they are
 * reset after every test.
 */
package com.telbevan.emoticons.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.BillingClient;
import com.codemybrainsout.ratingdialog.RatingDialog;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.telbevan.emoticons.App;
import com.telbevan.emoticons.R;
import com.telbevan.emoticons.catalog.AdSettings;
import com.telbevan.emoticons.catalog.FavoritesManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void resetStore() {
        BillingClient.setServiceAvailable(true);
        BillingClient.setOwnedSku(null);
    }

    private static void idle() {
        // Runs everything posted to the main looper, such as fragment commits after a tab change;
        // without it, an assertion can see the old list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MainActivity start() {
        // setup takes the activity through create, start and resume, as a real launch would.
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    private static BottomNavigationView tabs(final MainActivity activity) {
        return (BottomNavigationView) activity.findViewById(R.id.bottom_navigation);
    }

    private static void selectTab(final MainActivity activity, final int itemId) {
        // Goes through the navigation listener just as a user's tap does, so the activity swaps in
        // that tab's list.
        tabs(activity).setSelectedItemId(itemId);
        idle();
    }

    /** The list as shown: "# name" for a subcategory, the emoticon with " *" when starred. */
    private static List<String> rows(final MainActivity activity) {
        final ViewGroup list = (ViewGroup) activity.findViewById(R.id.emoticon_list);
        final List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            final View row = list.getChildAt(i);
            final CheckBox star = (CheckBox) row.findViewById(R.id.emoticon_favorite);
            final TextView text = (TextView) (star == null ? row : row.findViewById(R.id.emoticon_text));
            // Example: a header reads "# Happy", a starred emoticon "(^_^) *" and an unstarred one
            // "(T_T)".
            rows.add((star == null ? "# " : "") + text.getText() + (star != null && star.isChecked() ? " *" : ""));
        }
        return rows;
    }

    private static View row(final MainActivity activity, final String emoticon) {
        final ViewGroup list = (ViewGroup) activity.findViewById(R.id.emoticon_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            final TextView text = (TextView) list.getChildAt(i).findViewById(R.id.emoticon_text);
            // Header rows have no emoticon_text and are skipped; contentEquals is used because
            // getText returns a CharSequence.
            if (text != null && emoticon.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(emoticon + " is not listed");
    }

    /**
     * Runs the item's action as if it were chosen from the menu, without opening the menu.
     */
    private static void menu(final MainActivity activity, final int itemId) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    private static boolean unlockShown(final MainActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_unlock).isVisible();
    }

    private static int interstitialsShown() {
        // Counts log entries under the InterstitialAd tag, which these tests treat as the number
        // of interstitials shown.
        return ShadowLog.getLogsForTag("InterstitialAd").size();
    }

    @Test
    public void startShowsPositiveWithToolbarAndHiddenAddButton() {
        final MainActivity activity = start();
        assertEquals("Emoticons", activity.getSupportActionBar().getTitle());
        assertNotNull(((App) activity.getApplication()).getAnalytics());
        assertEquals(R.id.positive_emoticons_item, tabs(activity).getSelectedItemId());
        // With nothing stored, the positive tab opens first and the add button is GONE, not just
        // invisible.
        assertEquals(View.GONE, activity.findViewById(R.id.fab).getVisibility());
        assertEquals(Arrays.asList("# Happy", "(^_^)"), rows(activity).subList(0, 2));
    }

    @Test
    public void startShowsFavouritesWithAddButtonWhenOneIsStored() {
        new FavoritesManager(context).addFavorite("(^_^)");
        // One stored favorite is enough to make the start open on the favourites tab and show the
        // add button.
        final MainActivity activity = start();
        assertEquals(R.id.favorites_emoticons_item, tabs(activity).getSelectedItemId());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fab).getVisibility());
        assertEquals(Arrays.asList("# Your favourites", "(^_^) *"), rows(activity));
    }

    @Test
    public void eachTabShowsItsSubcategoriesAndEmoticons() {
        final MainActivity activity = start();
        selectTab(activity, R.id.negative_emoticons_item);
        assertEquals(Arrays.asList("# Sad", "(T_T)"), rows(activity).subList(0, 2));
        assertTrue(rows(activity).contains("# Angry"));
        selectTab(activity, R.id.animal_emoticons_item);
        assertEquals(Arrays.asList("# Cats", "(=^･ω･^=)"), rows(activity).subList(0, 2));
        selectTab(activity, R.id.fun_emoticons_item);
        assertEquals(Arrays.asList("# Dancing", "└(^o^)┐"), rows(activity).subList(0, 2));
        selectTab(activity, R.id.favorites_emoticons_item);
        // With nothing stored, the favourites tab shows only its header.
        assertEquals(Collections.singletonList("# Your favourites"), rows(activity));
    }

    @Test
    public void tapCopiesTheEmoticonAndSaysSo() {
        final MainActivity activity = start();
        // row throws AssertionError if the emoticon is not on the open tab.
        row(activity, "(^o^)").findViewById(R.id.emoticon_text).performClick();
        final ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("(^o^)", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(context.getString(R.string.emoticon_copied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longPressSharesTheEmoticonAsText() {
        final MainActivity activity = start();
        row(activity, "(^o^)").findViewById(R.id.emoticon_text).performLongClick();
        // Robolectric records the started intent instead of launching anything, and
        // getNextStartedActivity hands it back.
        final Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        assertEquals("(^o^)", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void starAddsToFavouritesInEveryCategoryAndRemovesAgain() {
        final MainActivity activity = start();
        row(activity, "(^_^)").findViewById(R.id.emoticon_favorite).performClick();
        assertEquals(Collections.singletonList("(^_^)"), new FavoritesManager(context).getFavorites());
        // Leaving the tab and coming back rebuilds the list, so the star seen afterwards comes
        // from storage, not from the old checkbox.
        selectTab(activity, R.id.fun_emoticons_item);
        selectTab(activity, R.id.positive_emoticons_item);
        assertTrue(rows(activity).contains("(^_^) *"));
        selectTab(activity, R.id.favorites_emoticons_item);
        assertEquals(Arrays.asList("# Your favourites", "(^_^) *"), rows(activity));
        // Unstarring from the favourites tab removes the emoticon from storage, and the positive
        // tab then shows it unstarred.
        row(activity, "(^_^)").findViewById(R.id.emoticon_favorite).performClick();
        assertTrue(new FavoritesManager(context).getFavorites().isEmpty());
        selectTab(activity, R.id.positive_emoticons_item);
        assertTrue(rows(activity).contains("(^_^)"));
    }

    private static void typeAndSave(final String text) {
        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_emoticon_add_et)).setText(text);
        // Save is pressed through the dialog's own positive button, and the helper then insists
        // that the dialog closed.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void addButtonSavesOwnEmoticonToFavouritesEvenAfterRotationAndCancelCloses() {
        // The controller is kept so that the activity can be recreated later in the test.
        final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity activity = controller.get();
        selectTab(activity, R.id.favorites_emoticons_item);
        activity.findViewById(R.id.fab).performClick();
        idle();
        typeAndSave("(o_o)");
        // A saved emoticon appears at once, starred, on the favourites tab that is still open.
        assertEquals(Arrays.asList("# Your favourites", "(o_o) *"), rows(activity));

        activity.findViewById(R.id.fab).performClick();
        idle();
        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // Cancel closes the dialog and stores nothing more.
        assertEquals(Collections.singletonList("(o_o)"), new FavoritesManager(context).getFavorites());

        // The dialog that a rotation recreates has no save callback; Save still stores the text.
        activity.findViewById(R.id.fab).performClick();
        idle();
        // recreate destroys and rebuilds the activity as a configuration change does, and
        // typeAndSave then works on the dialog that is showing after the rebuild.
        controller.recreate();
        idle();
        typeAndSave("(-_-)");
        // The new text is appended after the earlier favorite.
        assertEquals(Arrays.asList("(o_o)", "(-_-)"), new FavoritesManager(context).getFavorites());
    }

    @Test
    public void shareMenuSendsTheShareText() {
        final MainActivity activity = start();
        menu(activity, R.id.action_share);
        final Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        // share_text is a string resource, so the test reads it rather than hard-coding the
        // wording.
        assertEquals(context.getString(R.string.share_text), sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void privacyPolicyMenuOpensThePolicyAddress() {
        final MainActivity activity = start();
        menu(activity, R.id.action_privacy_policy);
        final Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The policy opens as an ACTION_VIEW intent that carries the address as its data.
        assertEquals("https://apps.example/privacy-policy.html", opened.getDataString());
    }

    @Test
    public void unlockShowsTheErrorWhenBillingIsUnavailable() {
        // With the billing service unavailable, choosing unlock must add a BillingErrorDialog
        // tagged "dialog".
        BillingClient.setServiceAvailable(false);
        final MainActivity activity = start();
        menu(activity, R.id.action_unlock);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("dialog") instanceof BillingErrorDialog);
    }

    @Test
    public void unlockBuysNothingUnpaidAndACompletedPurchaseRemovesAdsAndHidesUnlock() {
        final MainActivity activity = start();
        // With nothing owned, launchBillingFlow reports USER_CANCELED, so ads stay on and unlock
        // stays visible.
        menu(activity, R.id.action_unlock);
        assertFalse(new AdSettings(context).isAdsDisabled());
        assertTrue(unlockShown(activity));
        BillingClient.setOwnedSku("remove_ads");
        // Once remove_ads is owned, the same flow reports OK with that purchase, which disables
        // ads and hides the unlock item.
        menu(activity, R.id.action_unlock);
        assertTrue(new AdSettings(context).isAdsDisabled());
        assertFalse(unlockShown(activity));
    }

    @Test
    public void ownedPurchaseIsRestoredOnStart() {
        BillingClient.setOwnedSku("remove_ads");
        // Owning remove_ads before start is enough: the activity restores it without any unlock.
        final MainActivity activity = start();
        assertTrue(new AdSettings(context).isAdsDisabled());
        assertFalse(unlockShown(activity));
    }

    @Test
    public void interstitialShowsOnEveryFourthActionUntilAdsAreRemoved() {
        final MainActivity activity = start();
        final View text = row(activity, "(^_^)").findViewById(R.id.emoticon_text);
        // Example: taps 1 to 3 show nothing and tap 4 shows one interstitial; after disableAds,
        // eight more taps, which would otherwise reach the eighth and twelfth actions, show none.
        for (int i = 0; i < 3; i++) {
            text.performClick();
        }
        assertEquals(0, interstitialsShown());
        text.performClick();
        assertEquals(1, interstitialsShown());
        // A separate AdSettings writes the flag to storage, so for this test to pass the activity
        // must check the flag on each action rather than once at start.
        new AdSettings(context).disableAds();
        for (int i = 0; i < 8; i++) {
            text.performClick();
        }
        assertEquals(1, interstitialsShown());
    }

    @Test
    public void ratingDialogComesOnTheThirdSessionAndSendsFeedback() {
        // Each start builds a new activity, which counts here as one session; the first two must
        // show no dialog.
        start();
        start();
        assertNull(ShadowDialog.getLatestDialog());
        final MainActivity activity = start();
        final RatingDialog dialog = (RatingDialog) ShadowDialog.getLatestDialog();
        // Gives two stars, then fills in the feedback text and presses the submit button inside
        // the RatingDialog's own layout.
        dialog.getRatingBarView().setRating(2f);
        ((EditText) dialog.findViewById(com.codemybrainsout.ratingdialog.R.id.dialog_rating_feedback)).setText("More cats");
        dialog.findViewById(com.codemybrainsout.ratingdialog.R.id.dialog_rating_button_feedback_submit).performClick();
        assertEquals(activity.getString(R.string.rating_dialog_feedback_sent), ShadowToast.getTextOfLatestToast());
        // Feedback is checked through log lines: the review text under the tag TAG, and the stored
        // map under FirebaseFirestore.
        assertEquals("Review: More cats", ShadowLog.getLogsForTag("TAG").get(0).msg);
        assertEquals("added to feedback: {text=More cats}", ShadowLog.getLogsForTag("FirebaseFirestore").get(0).msg);
    }
}
