/*
 * Hosts the emoticon browser: bottom navigation tabs each load an EmoticonListFragment into one
 * frame, and the floating button on the favorites tab opens AddEmoticonDialog. Tab changes and
 * list clicks all feed one counter that shows an interstitial ad on every fourth counted call
 * while ads are enabled in AdSettings. A BillingManager observes the activity lifecycle; when the
 * remove-ads purchase is reported, ads are disabled and the unlock menu item is hidden. The
 * options menu also offers sharing, a privacy page and the purchase flow, and each creation offers
 * a rating dialog whose feedback form is recorded.
 */
package com.telbevan.emoticons.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.firestore.FirebaseFirestore;
import com.telbevan.emoticons.App;
import com.telbevan.emoticons.R;
import com.telbevan.emoticons.catalog.AdSettings;
import com.telbevan.emoticons.catalog.EmoticonProvider;
import com.telbevan.emoticons.catalog.FavoritesManager;
import com.telbevan.emoticons.model.Emoticon;
import com.telbevan.emoticons.model.EmoticonCategory;

import java.util.HashMap;
import java.util.Map;
import com.codemybrainsout.ratingdialog.RatingDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class MainActivity extends AppCompatActivity implements EmoticonListener {
    private BillingManager billingManager;
    /**
     * Initialised with this before onCreate runs, as favoritesManager is in the constructor; both
     * are read from the navigation listener and the fab callback.
     */
    private EmoticonProvider categoryProvider = new EmoticonProvider(this);
    private FloatingActionButton fab;
    FavoritesManager favoritesManager;
    /**
     * Counts calls since the last interstitial attempt; it stays between 0 and 3 and is reset on
     * the fourth counted call.
     */
    private int interstitialCounter = 0;
    private InterstitialAd interstitialAd;
    /**
     * Set early in onCreate; the options menu, billing callback and ad code all read it and need
     * it non-null.
     */
    private AdSettings adState;
    private BottomNavigationView bottomNavigation;

    public MainActivity() {
        this.favoritesManager = new FavoritesManager(this);
    }

    /**
     * Needs fab assigned first, since every branch of the listener hides or shows it. Unknown item
     * ids fall to the default branch, which shows fun emoticons without an analytics event. Only
     * the favorites tab shows the fab for adding entries.
     */
    private void setupBottomNavigation(final Bundle savedInstanceState) {
        this.bottomNavigation = (BottomNavigationView)this.findViewById(R.id.bottom_navigation);
        this.bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(final MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    default: {
                        MainActivity.this.showFragment(MainActivity.this.categoryProvider.getFunEmoticons());
                        MainActivity.this.fab.hide();
                        break;
                    }
                    case R.id.positive_emoticons_item: {
                        MainActivity.this.showFragment(MainActivity.this.categoryProvider.getPositiveEmoticons());
                        ((App)MainActivity.this.getApplication()).getAnalytics().logEvent("APP_POSITIVE", null);
                        MainActivity.this.fab.hide();
                        break;
                    }
                    case R.id.negative_emoticons_item: {
                        MainActivity.this.showFragment(MainActivity.this.categoryProvider.getNegativeEmoticons());
                        ((App)MainActivity.this.getApplication()).getAnalytics().logEvent("APP_NEGATIVE", null);
                        MainActivity.this.fab.hide();
                        break;
                    }
                    case R.id.animal_emoticons_item: {
                        MainActivity.this.showFragment(MainActivity.this.categoryProvider.getAnimalEmoticons());
                        ((App)MainActivity.this.getApplication()).getAnalytics().logEvent("APP_ANIMAL", null);
                        MainActivity.this.fab.hide();
                        break;
                    }
                    case R.id.fun_emoticons_item: {
                        MainActivity.this.showFragment(MainActivity.this.categoryProvider.getFunEmoticons());
                        ((App)MainActivity.this.getApplication()).getAnalytics().logEvent("APP_FUN", null);
                        MainActivity.this.fab.hide();
                        break;
                    }
                    case R.id.favorites_emoticons_item: {
                        MainActivity.this.showFragment(MainActivity.this.categoryProvider.getFavoriteEmoticons());
                        ((App)MainActivity.this.getApplication()).getAnalytics().logEvent("APP_FAV", null);
                        MainActivity.this.fab.show();
                        break;
                    }
                }
                return true;
            }
        });
        // A tab is picked only on a fresh start: favorites when any exist, else positive. With
        // saved state, no tab is selected here.
        if (savedInstanceState == null) {
            BottomNavigationView bottomNavigationView;
            int itemId;
            if (this.favoritesManager.getFavorites().isEmpty()) {
                bottomNavigationView = this.bottomNavigation;
                itemId = R.id.positive_emoticons_item;
            }
            else {
                bottomNavigationView = this.bottomNavigation;
                itemId = R.id.favorites_emoticons_item;
            }
            bottomNavigationView.setSelectedItemId(itemId);
        }
    }

    /**
     * Every tab change counts toward the interstitial. replace swaps out whatever fragment is in
     * R.id.frame, so only one list is shown at a time.
     */
    private void showFragment(final EmoticonCategory emoticonCategory) {
        this.showInterstitialIfDue();
        final EmoticonListFragment fragment = EmoticonListFragment.newInstance(emoticonCategory);
        final FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame, fragment);
        transaction.commit();
    }

    /**
     * An ad is requested at once and again after each close, so a loaded ad can be ready for the
     * next showInterstitialIfDue; a failed load is not retried here.
     */
    private void loadInterstitialAd() {
        (this.interstitialAd = new InterstitialAd(this)).setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        this.interstitialAd.loadAd(new AdRequest.Builder().addTestDevice("TEST_DEVICE_ID").build());
        this.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                MainActivity.this.interstitialAd.loadAd(new AdRequest.Builder().addTestDevice("TEST_DEVICE_ID").build());
            }
        });
    }

    /**
     * Runs on every onCreate, including recreation after a configuration change.
     */
    private void showRatingDialog() {
        final RatingDialog.Builder builder = new RatingDialog.Builder(this);
        builder.icon(this.getResources().getDrawable(R.mipmap.ic_launcher));
        builder.session(3);
        builder.threshold(4.0f);
        builder.title(this.getString(R.string.rating_dialog_message));
        builder.titleTextColor(R.color.black);
        builder.positiveButtonText(this.getString(R.string.rating_dialog_later));
        builder.negativeButtonText(this.getString(R.string.rating_dialog_no));
        builder.positiveButtonTextColor(R.color.black);
        builder.negativeButtonTextColor(R.color.black);
        builder.formTitle(this.getString(R.string.rating_dialog_feedback_title));
        builder.formHint(this.getString(R.string.rating_dialog_feedback_hint));
        builder.formSubmitText(this.getString(R.string.rating_dialog_feedback_send));
        builder.formCancelText(this.getString(R.string.rating_dialog_feedback_cancel));
        builder.ratingBarColor(R.color.primary);
        builder.onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
            @Override
            public void onFormSubmitted(final String feedback) {
                Crashlytics.log(Log.INFO, "TAG", "Review: " + feedback);
                final Map<String, Object> map = new HashMap<>();
                map.put("text", feedback);
                FirebaseFirestore.e().a("feedback").a(map);
                Toast.makeText(MainActivity.this, MainActivity.this.getString(R.string.rating_dialog_feedback_sent), Toast.LENGTH_SHORT).show();
            }
        });
        builder.build().show();
    }

    /**
     * Reached only from the billing callback after it checks isAdsDisabled. invalidateOptionsMenu
     * makes onCreateOptionsMenu run again and hide the unlock item, and interstitials stop because
     * showInterstitialIfDue checks adState.
     */
    private void onAdsUnlocked() {
        ((App)this.getApplication()).getAnalytics().logEvent("APP_UNLOCK_ADS_DONE", null);
        this.adState.disableAds();
        this.invalidateOptionsMenu();
    }

    // Shows an interstitial on every fourth call unless ads were removed.
    private void showInterstitialIfDue() {
        // With ads on and an ad object created, three calls move the counter from 0 to 3, and the
        // fourth resets it to 0 and shows the ad only if one is loaded. If none is loaded, that
        // chance is lost until four more calls. While interstitialAd is null nothing is counted,
        // for example during setupBottomNavigation in onCreate, which runs before
        // loadInterstitialAd.
        if (!this.adState.isAdsDisabled() && this.interstitialAd != null) {
            final int interstitialCounter = this.interstitialCounter;
            if (interstitialCounter >= 3) {
                this.interstitialCounter = 0;
                if (this.interstitialAd.isLoaded()) {
                    this.interstitialAd.show();
                }
            }
            else {
                this.interstitialCounter = interstitialCounter + 1;
            }
        }
    }

    /**
     * All three list callbacks only count toward the interstitial; this one also logs an analytics
     * event.
     */
    @Override
    public void onFavoriteClick(final Emoticon emoticon) {
        ((App)this.getApplication()).getAnalytics().logEvent("APP_FAVORITES_CLICK", null);
        this.showInterstitialIfDue();
    }

    @Override
    public void onEmoticonClick(final String emoticon) {
        this.showInterstitialIfDue();
    }

    @Override
    public void onEmoticonLongClick(final String emoticon) {
        this.showInterstitialIfDue();
    }

    /**
     * Order matters here: adState comes before invalidateOptionsMenu and everything that reads the
     * ad state, fab comes before setupBottomNavigation, and loadInterstitialAd comes last, so the
     * first tab selection does not count toward an interstitial.
     */
    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_main);
        this.adState = new AdSettings(this);
        this.invalidateOptionsMenu();
        this.setSupportActionBar((Toolbar)this.findViewById(R.id.toolbar));
        (this.fab = (FloatingActionButton)this.findViewById(R.id.fab)).setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(final View view) {
                // A fresh dialog is made on each click. onSaved reloads favorites only if that tab
                // is still selected, and that reload also counts toward the interstitial through
                // showFragment.
                final AddEmoticonDialog dialog = new AddEmoticonDialog();
                dialog.setOnSaved(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        if (MainActivity.this.bottomNavigation.getSelectedItemId() == R.id.favorites_emoticons_item) {
                            MainActivity.this.showFragment(MainActivity.this.categoryProvider.getFavoriteEmoticons());
                        }
                        return null;
                    }
                });
                dialog.show(MainActivity.this.getSupportFragmentManager(), "add");
            }
        });
        this.setupBottomNavigation(bundle);
        this.showRatingDialog();
        // The isAdsDisabled check matters because owned purchases are reported again on every
        // resume query; without it, the unlock event would be logged each time.
        this.billingManager = new BillingManager(this, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                if (!MainActivity.this.adState.isAdsDisabled()) {
                    MainActivity.this.onAdsUnlocked();
                }
                return null;
            }
        });
        // Registering the observer lets ON_CREATE, ON_RESUME and ON_DESTROY reach billingManager,
        // so it connects and queries purchases without being called directly.
        this.getLifecycle().addObserver(this.billingManager);
        // When ads are already disabled no ad object is created, so interstitialAd stays null and
        // showInterstitialIfDue does nothing.
        if (!this.adState.isAdsDisabled()) {
            this.loadInterstitialAd();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_main, menu);
        // Hides unlock once ads are disabled; onAdsUnlocked triggers this again through
        // invalidateOptionsMenu.
        if (this.adState.isAdsDisabled()) {
            menu.findItem(R.id.action_unlock).setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        Intent intent = null;
        // Handled items break out and still reach the super call at the end; unknown items return
        // super at once.
        switch (menuItem.getItemId()) {
            default: {
                return super.onOptionsItemSelected(menuItem);
            }
            case R.id.action_share: {
                ((App)this.getApplication()).getAnalytics().logEvent("APP_SHARE_CLICK", null);
                intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.putExtra("android.intent.extra.TEXT", this.getString(R.string.share_text));
                intent.setType("text/plain");
                this.startActivity(intent);
                break;
            }
            case R.id.action_privacy_policy: {
                intent = new Intent("android.intent.action.VIEW", Uri.parse("https://apps.example/privacy-policy.html"));
                this.startActivity(intent);
                break;
            }
            case R.id.action_unlock: {
                ((App)this.getApplication()).getAnalytics().logEvent("APP_UNLOCK_ADS_START_BILLING", null);
                // This callback runs only when billing setup fails, so it shows
                // BillingErrorDialog. Success launches the purchase flow instead, and the outcome
                // reaches the callback given to the BillingManager constructor.
                this.billingManager.connect(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        ((App)MainActivity.this.getApplication()).getAnalytics().logEvent("APP_BILLING_UNAVAILABLE_ERROR", null);
                        new BillingErrorDialog().show(MainActivity.this.getSupportFragmentManager(), "dialog");
                        return null;
                    }
                });
                break;
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
