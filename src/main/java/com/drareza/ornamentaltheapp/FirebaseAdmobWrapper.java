/*
 * Connects a game runner to mobile ads, analytics and a consent prompt through static methods that
 * the runner calls directly. initializeAdmob first refreshes consent information and shows a
 * consent form when one is required and available. Every branch of that flow ends in
 * initMobileAds, which reports readiness back as an async event. Interstitial and rewarded ads are
 * loaded into static fields that the is-ready and show methods read, and each failed load is
 * retried five seconds later. The banner is likewise one static AdView, created by showBanner and
 * cleared by removeBanner. Results reach the runner as ds maps tagged with an id constant and
 * posted as EVENT_OTHER_SOCIAL events, while the activity hooks only forward pause and resume to
 * IronSource.
 */
package com.drareza.ornamentaltheapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.internal.consent_sdk.zzd;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ironsource.mediationsdk.IronSource;
import com.yoyogames.runner.RunnerJNILib;

/**
 * Implements ActivityHooks for lifecycle and input callbacks, but all ad state is static, so it is
 * shared by every instance and lasts as long as the class stays loaded.
 */
public class FirebaseAdmobWrapper implements ActivityHooks {
    /**
     * Holds the most recently loaded interstitial. It is null until the first load succeeds, and
     * isInterstitialReady and showInterstitial both key off that null.
     */
    static InterstitialAd mInterstitialAd;
    static RewardedAd mRewardedAd;
    /**
     * The single banner view. It is non-null from showBanner until removeBanner, which makes
     * showBanner a no-op while a banner exists.
     */
    private static AdView mAdView;

    /**
     * Alignment codes compared against showBanner's double argument. Only BANNER_BOTTOM is tested,
     * so 0 or any other value, such as 2 or -1, puts the banner at the top.
     */
    private static final int BANNER_TOP = 0;
    private static final int BANNER_BOTTOM = 1;

    //Auto-increment ids for returning unique IDs to GMS
    static int interstitialId = 0;

    /**
     * Written under the "id" key of each async ds map so the game can tell the responses apart.
     * The two dismiss ids are not private, so other classes in the package can use them.
     */
    private final static int ASYNC_RESPONSE_ADMOB_INITIALIZED = 758900;
    private final static int ASYNC_RESPONSE_BANNER_SIZE = 758901;
    private final static int ASYNC_RESPONSE_REWARDED_ADS_EARN_REWARD = 758902;
    final static int ASYNC_RESPONSE_REWARDED_ADS_DID_DISMISS = 758903;
    final static int ASYNC_RESPONSE_INTERSTITIAL_ADS_DID_DISMISS = 758904;

    final static int EVENT_OTHER_SOCIAL = 70;

    /**
     * Private and written only in the banner's onAdLoaded, and neither removeBanner nor anything
     * else resets it. After the first height report, later loads and later banners in the same
     * process send no size event.
     */
    private static boolean bannerSizeReported = false;

    public static double isInterstitialReady()
    {
        // Returns 1.0 or 0.0 instead of a boolean. Ready means only that a loaded ad is held in
        // the field.
        return (mInterstitialAd != null)?1.0d:0.0d;
    }

    public static double isRewardedAdsReady()
    {
        return (mRewardedAd != null)?1.0d:0.0d;
    }

    public static void setBannerVisible(double value)
    {
        // The outer check avoids a UI-thread hop when there is no banner. The inner check repeats
        // it because removeBanner can null the field before the posted lambda runs. Only exactly 1
        // shows the banner; any other value sets GONE, which also gives up the banner's layout
        // space.
        if(mAdView != null)
        {
            RunnerActivity.CurrentActivity.runOnUiThread(() -> {
                if(mAdView != null) mAdView.setVisibility((value==1)?View.VISIBLE:View.GONE);
            });
        }
    }

    private static void initMobileAds()
    {
        // The completion callback ignores the per-adapter status it receives and always posts
        // ASYNC_RESPONSE_ADMOB_INITIALIZED. The game therefore learns only that initialization
        // finished, not whether any adapter succeeded.
        MobileAds.initialize(RunnerActivity.CurrentActivity, initializationStatus ->
        {
            // Create a new map of values, where the keys are strings:
            int dsMapIndex = RunnerJNILib.jCreateDsMap( null, null, null );
            RunnerJNILib.DsMapAddDouble( dsMapIndex, "id", ASYNC_RESPONSE_ADMOB_INITIALIZED );
            RunnerJNILib.CreateAsynEventWithDSMap( dsMapIndex, EVENT_OTHER_SOCIAL );
        });
    }

    ///////////////////////
    // SDK initializations
    ///////////////////////
    public static void initializeAdmob()
    {   //Instantiate an UMP implementation instance. The UMP instance knows about consent requirements of the user's device
        // The ConsentInformation obtained here is captured by the success callback below, which
        // reads its status and form availability only after the update has completed.
        ConsentInformation EuropeanUnionMessagingPlatformInfo = zzd.zza(RunnerActivity.CurrentActivity).zzb();

        ConsentRequestParameters.Builder consentParameterBuilder = new ConsentRequestParameters.Builder();
        // Default request parameters. The update that follows routes every result, including an
        // error, to initMobileAds, either directly or through loadConsentForm.
        ConsentRequestParameters params = new ConsentRequestParameters(consentParameterBuilder);

        //Gather current consent information
        EuropeanUnionMessagingPlatformInfo.requestConsentInfoUpdate(RunnerActivity.CurrentActivity, params,
                () -> {
                    //If we can ask for consent forms then (status 2: consent is required)
                    if(EuropeanUnionMessagingPlatformInfo.getConsentStatus() == 2 && EuropeanUnionMessagingPlatformInfo.isConsentFormAvailable())
                        loadConsentForm();
                    else
                        initMobileAds();
                },
                formError -> initMobileAds());
    }

    public static void initializeInterstitials(String adUnit)
    {
        // Loading runs on the UI thread. On success the ad replaces mInterstitialAd and receives a
        // full-screen callback built from this loader object, which carries the ad unit.
        RunnerActivity.CurrentActivity.runOnUiThread(()->{
            InterstitialAd.load(RunnerActivity.CurrentActivity,
                    adUnit, (new AdRequest.Builder()).build(),
                    new InterstitialOwner(adUnit){
                        @Override
                        public void onAdLoaded(InterstitialAd mInterstitial)
                        {
                            mInterstitialAd = mInterstitial;
                            mInterstitialAd.setFullScreenContentCallback(new InterstitialAdCallback(this));
                        }
                        @Override
                        public void onAdFailedToLoad(LoadAdError adError)
                        {
                            // Every failure schedules another attempt with the same unit, so
                            // retries continue without a limit until a load succeeds. No retry is
                            // scheduled when there is no current activity, because the handler
                            // needs that activity's main looper.
                            if(RunnerActivity.CurrentActivity != null)
                            {
                                Log.i(RunnerActivity.CurrentActivity.getPackageName(), adError.toString());
                                //In 5 seconds we retry to load ad
                                (new Handler(RunnerActivity.CurrentActivity.getMainLooper())).postDelayed(() -> initializeInterstitials(adUnit), 5000);
                            }
                        }
                    });
        });
    }

    public static void initializeRewardedAds(String adUnitId)
    {
        // Works the same way as initializeInterstitials for rewarded ads. Success stores the ad in
        // mRewardedAd with a RewardedAdCallback, and failure retries five seconds later, again
        // without a limit, as long as an activity exists.
        RunnerActivity.CurrentActivity.runOnUiThread(()->{
            RewardedAd.load(RunnerActivity.CurrentActivity,
                    adUnitId, (new AdRequest.Builder()).build(),
                    new RewardedOwner(adUnitId){
                        @Override
                        public void onAdLoaded(RewardedAd rewardedAd)
                        {
                            mRewardedAd = rewardedAd;
                            mRewardedAd.setFullScreenContentCallback(new RewardedAdCallback(this));
                        }
                        @Override
                        public void onAdFailedToLoad(LoadAdError adError)
                        {
                            if(RunnerActivity.CurrentActivity != null)
                            {
                                Log.i(RunnerActivity.CurrentActivity.getPackageName(), adError.toString());
                                //In 5 seconds we retry to load ad
                                (new Handler(RunnerActivity.CurrentActivity.getMainLooper())).postDelayed(() -> initializeRewardedAds(adUnitId), 5000);
                            }
                        }
                    });
        });
    }

    ///////////////////////
    // Callback handling
    ///////////////////////

    private static void loadConsentForm()
    {
        // Loads a consent form and shows it once it is available
        RunnerActivity activity = RunnerActivity.CurrentActivity;
        // The first lambda gets the loaded form and shows it, and initMobileAds runs from the show
        // callback once the form is closed or fails. The second lambda runs initMobileAds when the
        // form cannot be loaded, so ads are initialized in every case.
        zzd.zza(activity).zzc().zza(
                consentForm -> consentForm.show(RunnerActivity.CurrentActivity, formError -> initMobileAds()),
                formError -> initMobileAds());
    }

    ///////////////////////
    // Data Collection
    ///////////////////////
    public static void logLevelEndParamsIntIntFloatBoolean(String eventname, String id, double achievedLevel, String key2, double value2, String key3, double value3, String key4, double score)
    {
        // Math.round rounds halves upward, so an achievedLevel of 2.5 is logged as 3 and -2.5 as
        // -2. value3 under key3 stays a double, and the name goes under the fixed key level_name
        // rather than a caller-chosen key.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(RunnerActivity.CurrentActivity);
        Bundle bundle = new Bundle();
        bundle.putString("level_name", eventname );
        bundle.putLong( id, Math.round(achievedLevel) );
        bundle.putLong( key2, Math.round(value2) );
        bundle.putDouble( key3, value3 );
        bundle.putLong( key4, Math.round(score) );
        mFirebaseAnalytics.logEvent("level_end", bundle );
    }

    public static void logLevelStart(String eventname)
    {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(RunnerActivity.CurrentActivity);
        Bundle bundle = new Bundle();
        bundle.putString("level_name", eventname);
        mFirebaseAnalytics.logEvent("level_start", bundle );
    }

    public static void logEvent(String eventname)
    {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(RunnerActivity.CurrentActivity);
        // A null bundle logs the event with no parameters at all.
        mFirebaseAnalytics.logEvent(eventname, null );
    }

    public static void logEventParams3StringLong(String eventname, String key0, String value0, String key1, String value1, String key2, String value2, String key3, double value3)
    {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(RunnerActivity.CurrentActivity);
        Bundle bundle = new Bundle();
        bundle.putString( key0, value0 );
        bundle.putString( key1, value1 );
        bundle.putString( key2, value2 );
        // The only numeric parameter is rounded to the nearest long, so 7.49 becomes 7 and 7.5
        // becomes 8.
        bundle.putLong( key3, Math.round(value3) );
        mFirebaseAnalytics.logEvent(eventname, bundle );
    }

    public static void logEventParamsStringInt(String eventName, String key0, String value0, String key1, double value1)
    {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(RunnerActivity.CurrentActivity);
        // The capacity of 2 matches the two entries put below. It only sizes the bundle, so it
        // does not limit how many keys it can hold.
        Bundle bundle = new Bundle(2);
        bundle.putString(key0, value0);
        bundle.putLong(key1, Math.round(value1));
        mFirebaseAnalytics.logEvent(eventName, bundle);
    }

    public static void logEventParamsStringIntIntFloatBoolean(String eventname, String key0, String value0, String key1, double value1, String key2, double value2, String key3, double value3, String key4, double value4)
    {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(RunnerActivity.CurrentActivity);
        Bundle bundle = new Bundle();
        bundle.putString( key0, value0 );
        bundle.putLong( key1, Math.round(value1) );
        bundle.putLong( key2, Math.round(value2) );
        // key3 keeps its fractional part, unlike the three other numbers, so 0.75 is logged as
        // 0.75 while 0.75 under key2 would become 1.
        bundle.putDouble( key3, value3 );
        bundle.putLong( key4, Math.round(value4) );
        mFirebaseAnalytics.logEvent(eventname, bundle );
    }

    public static void logEventParamString(String eventname, String id, String value)
    {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(RunnerActivity.CurrentActivity);
        Bundle bundle = new Bundle(1);
        bundle.putString(id, value);
        mFirebaseAnalytics.logEvent(eventname, bundle);
    }

    public static void logEventParamsStringStringString(String eventname, String key0, String value0, String key1, String value1, String key2, String value2)
    {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(RunnerActivity.CurrentActivity);
        Bundle bundle = new Bundle();
        bundle.putString( key0, value0 );
        bundle.putString( key1, value1 );
        bundle.putString( key2, value2 );
        mFirebaseAnalytics.logEvent(eventname, bundle );
    }

    public static void logEventParamsStringString(String eventname, String key0, String value0, String key1, String value1)
    {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(RunnerActivity.CurrentActivity);
        Bundle bundle = new Bundle(2);
        bundle.putString(key0, value0);
        bundle.putString(key1, value1);
        mFirebaseAnalytics.logEvent(eventname, bundle);
    }

    public static void logEventParamsIntBoolean(String eventName, String key1, double value1, String key2, double value2)
    {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(RunnerActivity.CurrentActivity);
        Bundle bundle = new Bundle(2);
        // Both numbers are rounded to longs, so a value2 of 1.0 or 0.0 is logged as 1 or 0.
        bundle.putLong(key1, Math.round(value1));
        bundle.putLong(key2, Math.round(value2));
        mFirebaseAnalytics.logEvent(eventName, bundle);
    }

    public static void logEventParamLong(String eventname, String id, double value)
    {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(RunnerActivity.CurrentActivity);
        Bundle bundle = new Bundle(1);
        // The value is rounded but stored with putDouble, so 4.6 is logged as the double 5.0
        // rather than as a long.
        bundle.putDouble(id, Math.round(value));
        mFirebaseAnalytics.logEvent(eventname, bundle);
    }

    public static void logEarnVirtualCurrency(String virtualNname, double valuee)
    {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(RunnerActivity.CurrentActivity);
        Bundle bundle = new Bundle(2);
        bundle.putString("virtual_currency_name", virtualNname);
        // The rounded long is narrowed to int, so values beyond the int range wrap around:
        // 3,000,000,000 is logged as -1,294,967,296.
        bundle.putInt("value", (int) Math.round(valuee));
        mFirebaseAnalytics.logEvent("earn_virtual_currency", bundle);
    }

    public static void logSpendVirtualCurrency(String virtualName, String item, double value)
    {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(RunnerActivity.CurrentActivity);
        Bundle bundle = new Bundle(3);
        bundle.putString("item_name", item);
        bundle.putString("virtual_currency_name", virtualName);
        // The value is narrowed to int in the same way as in logEarnVirtualCurrency, with the same
        // wrap-around beyond the int range.
        bundle.putInt("value", (int) Math.round(value));
        mFirebaseAnalytics.logEvent("spend_virtual_currency", bundle);
    }

    public static void setUserProperty(String k, String v)
    {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(RunnerActivity.CurrentActivity);
        mFirebaseAnalytics.a.zzO(null, k, v,false);
    }

    ///////////////////////
    // Banner handling
    ///////////////////////
    public static void showBanner(String adUnitId, double aligment_double)
    {
        // Only one banner exists at a time. A second call before removeBanner does nothing, even
        // when it asks for another unit or another alignment.
        if(mAdView != null) return;
        Display display = RunnerActivity.CurrentActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics ();
        display.getMetrics(outMetrics);

        float density  = outMetrics.density;
        float widthPixels = outMetrics.widthPixels;

        mAdView = new AdView(RunnerActivity.CurrentActivity);
        mAdView.setAdUnitId(adUnitId);
        // The width in dp is the pixel width divided by density: 1080 px at density 2.75 gives
        // 392, truncated from 392.7. The adaptive size, height included, is computed for that
        // width in the current orientation.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(RunnerActivity.CurrentActivity, (int)(widthPixels / density));
        mAdView.setAdSize(adSize);

        //Find root-view of this activity
        Activity ownerAct = RunnerActivity.CurrentActivity;
        // getRootView climbs to the topmost view of the window, above the content view. The banner
        // is added at that level rather than inside the game's own content layout.
        View activityContentView = (ownerAct.findViewById(android.R.id.content)).getRootView();

        // Gravity takes effect only through FrameLayout params. Any other root gets plain
        // full-width params and no top or bottom alignment.
        if(activityContentView instanceof FrameLayout)
        {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            );
            params.gravity = (aligment_double == BANNER_BOTTOM) ? Gravity.BOTTOM:Gravity.TOP;
            mAdView.setLayoutParams(params);
        }
        else
            mAdView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // setForegroundGravity exists on View only from API 23, so older devices skip it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            mAdView.setForegroundGravity(Gravity.CENTER);

        //Setup the callback for banner ads
        AdRequest adRequest =  (new AdRequest.Builder()).build();
        mAdView.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                if(!FirebaseAdmobWrapper.bannerSizeReported)
                {
                    // banner_height comes from the adSize computed above, converted to real pixels
                    // for the current activity rather than dp.
                    int dsMapIndex = RunnerJNILib.jCreateDsMap( null, null, null );
                    RunnerJNILib.DsMapAddDouble( dsMapIndex, "id", ASYNC_RESPONSE_BANNER_SIZE );

                    //Retrieve real pixel height of banner and report it back to GM
                    RunnerJNILib.DsMapAddDouble(dsMapIndex, "banner_height",  adSize.getHeightInPixels(RunnerActivity.CurrentActivity));
                    RunnerJNILib.CreateAsynEventWithDSMap( dsMapIndex, EVENT_OTHER_SOCIAL );
                    FirebaseAdmobWrapper.bannerSizeReported = true;
                }
            }
        });

        //Make sure that UI-operations happen on main-android-thread
        //Add adView to root-view and start loading the ad asynchronously
        final AdView adView = mAdView;
        // The view is created and its listener set on the calling thread; only attaching and
        // loading are posted to the UI thread. The final local copy keeps the lambda on this
        // banner even if mAdView is cleared or replaced before it runs.
        RunnerActivity.CurrentActivity.runOnUiThread(() -> {
            ((ViewGroup) activityContentView).addView(adView);
            adView.loadAd(adRequest);
        });
    }

    //User-Initiated Banner interaction
    public static void removeBanner()
    {
        if(mAdView == null) return;
        // Cleared at once, so a showBanner right after builds a fresh banner; the posted removal
        // takes this banner only.
        final AdView adView = mAdView;
        mAdView = null;
        RunnerActivity.CurrentActivity.runOnUiThread(() -> {
            // Destroyed before detaching.
            adView.destroy();

            ViewParent parent = adView.getParent();
            // The parent check also covers a banner with no parent, and detaches the banner from
            // whichever group holds it.
            if(parent instanceof ViewGroup) ((ViewGroup)parent).removeView(adView);
        });
    }

    //User-Initiated Interstitial Ad
    public static double showInterstitial()
    {
        // Returns -1 when no ad is loaded. Otherwise the counter is pre-incremented, so the first
        // show returns 1 and the next returns 2, before the ad actually appears. The posted lambda
        // reads mInterstitialAd again when it runs, not the value checked here.
        if(mInterstitialAd == null) return -1;
        RunnerActivity.CurrentActivity.runOnUiThread(() -> mInterstitialAd.show(RunnerActivity.CurrentActivity));
        return ++interstitialId;
    }

    public static void showRewardedAds(){
        // Does nothing when no ad is loaded. The reward callback posts an async event that carries
        // the reward's type and amount under ASYNC_RESPONSE_REWARDED_ADS_EARN_REWARD.
        if(mRewardedAd == null) return;
        RunnerActivity.CurrentActivity.runOnUiThread(() -> mRewardedAd.show(RunnerActivity.CurrentActivity, rewardItem -> {
            int dsMapIndex = RunnerJNILib.jCreateDsMap( null, null, null );
            RunnerJNILib.DsMapAddDouble( dsMapIndex, "id", ASYNC_RESPONSE_REWARDED_ADS_EARN_REWARD );
            RunnerJNILib.DsMapAddString( dsMapIndex, "type", rewardItem.getType() );
            RunnerJNILib.DsMapAddDouble( dsMapIndex, "amount", rewardItem.getAmount() );
            RunnerJNILib.CreateAsynEventWithDSMap( dsMapIndex, EVENT_OTHER_SOCIAL );
        }));
    }

    //Required activity-event interface implementation
    public void onStart() {}
    public void onRestart(){}
    /**
     * Pause and resume are the only hooks that do anything; both pass the current activity to
     * IronSource.
     */
    @Override
    public void onPause() {
        IronSource.onPause(RunnerActivity.CurrentActivity);

    }
    @Override
    public void onResume() {
        IronSource.onResume(RunnerActivity.CurrentActivity);

    }

    public void onStop(){}
    public void onDestroy(){}
    public void onConfigurationChanged(Configuration newConfig){}
    public void onWindowFocusChanged(boolean hasFocus){}
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}
    /**
     * Every input and menu hook returns false and onCreateDialog returns null, so this object
     * never claims an event or supplies a dialog.
     */
    public boolean performClick(){return false;}
    public void onActivityResult(int requestCode, int resultCode, Intent data){}
    public void onNewIntent(Intent intent){}
    public boolean onKeyDown(int keyCode, KeyEvent event){return false;}
    public boolean onKeyUp(int keyCode, KeyEvent event) {return false;}
    public boolean onKeyLongPress(int keyCode, KeyEvent event){return false;}
    public boolean dispatchKeyEvent(KeyEvent event){return false;}
    public boolean onTouchEvent(MotionEvent event){return false;}
    public boolean onGenericMotionEvent(MotionEvent event){return false;}
    public boolean dispatchGenericMotionEvent(MotionEvent ev) {return false;}
    public Dialog onCreateDialog(int id) {return null;}
    public boolean onCreateOptionsMenu(Menu menu){return false;}
    public boolean onOptionsItemSelected(MenuItem item){return false;}
}
