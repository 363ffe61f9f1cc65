/*
 * Runs a screen with two action buttons, a close button and a rating bar, all driven by strings
 * and counters in the "hired" preferences. onCreate reads these into fields and decides whether to
 * show a direct ad for primarySlot. It then picks either a rating text, possibly hiding the
 * secondary button and bumping "todays", or another text, and may preload an ad for secondarySlot.
 * The "barely" key is shared state: onCreate, onDestroy, onResume and PrimaryListener write it,
 * and exchanged writes it too. From the second resume on, onResume compares "barely" with saved
 * values and either reloads the secondary ad or closes the screen. PrimaryListener opens this
 * app's store page, a detail link or exchanged, and SecondaryListener shows a ready ad or closes.
 */
package com.ixrezo.auroraboreali.images.HD;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

public class mattresses extends Activity
{

    /**
     * Counts onResume calls on this instance; the first resume makes it 1, and the "barely" check
     * runs only from 2 onward.
     */
    long resumeCount = 0;

    String empty;

    String docbookValue;
    String shareExtension;
    String acousticsValue;
    String telstraValue;
    String mediaType;
    /**
     * From "wade"; onCreate, onDestroy and onResume write it under "barely", and onResume treats a
     * matching "barely" as approved.
     */
    String homeValue;
    String saveExtension;
    String storeyDefault;
    String expectedTag;
    /**
     * Slot for the direct ad shown in onCreate; onResume also compares it with AdManager.lastAdId.
     */
    String primarySlot;
    /**
     * Slot for the ad that onCreate and onResume load and SecondaryListener shows.
     */
    String secondarySlot;
    /**
     * The rating branch and PrimaryListener's first branch need zero daily impressions for this
     * slot.
     */
    String sharedSlot;
    /**
     * A "barely" equal to this approves in onResume, and it is checked first.
     */
    String packsValue;
    /**
     * Written to "barely" just before the detail link opens.
     */
    String browseSaved;
    /**
     * A "barely" equal to this approves only when AdManager.lastAdId equals primarySlot.
     */
    String alternateSaved;
    String targetPackage;
    String marketUriPrefix;
    String shareUrlPrefix;
    String detailUriPrefix;
    String fallbackValue;
    /**
     * Compared with the lowercased config.receiving, and only when sudhirCount + sonomaCount is
     * even.
     */
    String primaryTag;
    /**
     * Compared with the lowercased config.receiving whatever the counts are.
     */
    String secondaryTag;
    String errorTag;

    /**
     * Shared editor field used by the "todays" and "moderately" updates; the local editor in
     * onCreate hides it.
     */
    SharedPreferences.Editor editor;
    SharedPreferences prefs;
    smugmug defaults;

    /**
     * Flags added to the detail intent in PrimaryListener, parsed once in onCreate.
     */
    int intentFlags;

    /**
     * These counts are loaded once in onCreate. Only moderateCount and todaysCount are also raised
     * in memory when their keys are raised, so later checks in this instance see the new values.
     */
    long sudhirCount;
    long sonomaCount;
    long tunersCount;
    long partiesCount;
    long samiranCount;
    long moderateCount;
    long todaysCount;

    Button primaryButton;
    Button secondaryButton;

    @SuppressWarnings( { "unused", "deprecation" } )
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {

        super.onCreate( savedInstanceState );

        defaults = new smugmug();


        // Every key in this class lives in this one "hired" file.
        prefs = getSharedPreferences( "hired", MODE_PRIVATE );

        homeValue = prefs.getString( "wade", "" );
        primarySlot = prefs.getString( "bonded", "" );
        secondarySlot = prefs.getString( "capitalist", "" );
        packsValue = prefs.getString( "tulsidas", "" );
        alternateSaved = prefs.getString( "tended", "" );
        browseSaved = prefs.getString( "fashion", "" );
        sharedSlot = prefs.getString( "lebanon", "" );
        primaryTag = prefs.getString( "scarce", "" );
        secondaryTag = prefs.getString( "playboy", "" );
        targetPackage = prefs.getString( "apoptosis", "" );

        // The reads above use literal "" defaults; from here on the same value comes through
        // empty.
        empty = "";

        errorTag = prefs.getString( "heidelberg", empty );
        mediaType = prefs.getString( "dattatreya", empty );
        docbookValue = prefs.getString( "docbook", empty );
        telstraValue = prefs.getString( "telstra", empty );
        acousticsValue = prefs.getString( "acoustics", empty );
        shareExtension = prefs.getString( "grips", empty );
        saveExtension = prefs.getString( "marginal", empty );
        marketUriPrefix = prefs.getString( "myanmar", empty );
        shareUrlPrefix = prefs.getString( "approach", empty );
        detailUriPrefix = prefs.getString( "chitresh", empty );
        fallbackValue = prefs.getString( "beast", empty );
        storeyDefault = prefs.getString( "fireplace", empty );
        expectedTag = prefs.getString( "vacant", empty );

        // If "storey" is absent, storeyDefault is parsed. If the chosen string is not a decimal
        // int, parseInt throws NumberFormatException and onCreate stops here.
        intentFlags = Integer.parseInt( prefs.getString( "storey", storeyDefault ) );

        // Writes homeValue to "barely" at creation, which makes the first value onResume can find.
        SharedPreferences approvals = getSharedPreferences( "hired", MODE_PRIVATE );
        SharedPreferences.Editor editor = approvals.edit();
        editor.putString("barely", homeValue);
        editor.apply();

        Gson gson = new Gson();
        String json = prefs.getString( "liners", empty );
        // obj supplies okay31, okay32, emailed and prahlad here and in the branches below.
        smugmug obj = gson.fromJson( json, smugmug.class );

        sudhirCount = prefs.getLong( "sudhir", 0 );
        sonomaCount = prefs.getLong( "sonoma", 0 );
        tunersCount = prefs.getLong( "tuners", 0 );
        partiesCount = prefs.getLong( "parties", 0 );
        samiranCount = prefs.getLong( "samiran", 0 );
        moderateCount = prefs.getLong( "moderately", 0 );
        todaysCount = prefs.getLong( "todays", 0 );

        // Must come before the findViewById calls that follow, which would otherwise find nothing.
        setContentView(R.layout.sodium);

        primaryButton = findViewById(R.id.daniels);
        primaryButton.setText( prefs.getString( "resource", "" ) );
        secondaryButton = findViewById(R.id.reflected);
        secondaryButton.setText( prefs.getString( "amar", "" ) );

        // The listeners are inner classes, so they read this instance's fields, such as the
        // counters and slots, at click time.
        primaryButton.setOnClickListener( new PrimaryListener( this ) );
        secondaryButton.setOnClickListener( new SecondaryListener( this ) );

        Button close = findViewById( R.id.lime );
        RatingBar ratingBar = findViewById( R.id.arnav );
        // Hidden by default; only the rating branch below makes it visible.
        ratingBar.setVisibility( View.GONE );

        close.setOnClickListener(new CloseListener( this ));

        if( obj.okay31 == null )
        {
            obj.okay31 = empty;
        }

        AdManager.init( this );

        AdConfig directAd = new AdConfig( obj.okay31 );

        // Stays false whenever the counter or preference check fails, since shouldShowAd is then
        // never called.
        boolean showDirectAd = false;

        // Only decided here; the ad is shown further down, after the texts are set. shouldShowAd runs
        // only when the counter and preference checks pass.
        if ( ( AdManager.getDailyImpressions( this, primarySlot ) < directAd.type && AdManager.getDailyClicks( this, primarySlot ) < directAd.priority ) &&
                ( prefs.getLong( "moderately", 0 ) < 1 && prefs.getBoolean( "clemson", false ) ) )
        {
            // shouldShowAd gets startAt, every and maxPerDay from directAd along with primarySlot.
            showDirectAd = AdManager.shouldShowAd( this, primarySlot, directAd.startAt, directAd.every, directAd.maxPerDay );
        }

        // The rating branch needs a zero count for sharedSlot, no direct ad, "moderately" still 0
        // and fewer than 5 "todays". The same first, third and fourth checks gate
        // PrimaryListener's first branch.
        if( ( AdManager.getDailyImpressions( this, sharedSlot ) == 0 ) && !showDirectAd && moderateCount < 1 && todaysCount < 5 )
        {
            TextView giveTextView = findViewById( R.id.purchases );
            giveTextView.setText( prefs.getString( "lynx", empty ) );
            ratingBar.setVisibility( View.VISIBLE );

            Gson adGson = new Gson();
            String adJson = prefs.getString( "liners", empty );
            smugmug adClass = adGson.fromJson( adJson, smugmug.class );

            if( adClass.okay32 == null )
            {
                adClass.okay32 = empty;
            }

            AdConfig rules = new AdConfig( adClass.okay32 );

            // && binds tighter than ||, so this reads as (A && sum of sudhir and sonoma > emailed
            // && prahlad equals expectedTag) || (sum of tuners and parties > 15 && sum of sudhir
            // and sonoma > 1). For example, tuners 10 and parties 6 give 16, and sudhir 1 and
            // sonoma 1 give 2. The second group then holds, and the branch runs whatever A and
            // emailed are.
            if( ( !prefs.getBoolean( "clemson", false ) || AdManager.getDailyImpressions( this, sharedSlot ) == 0 ) &&
                    (sudhirCount + sonomaCount) > obj.emailed && obj.prahlad.equals( expectedTag ) ||
                    ( tunersCount + partiesCount ) > 15 && (sudhirCount + sonomaCount) > 1 )
            {
                // With the secondary button gone, the primary button is moved to the centre.
                secondaryButton.setVisibility( View.GONE );

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)primaryButton.getLayoutParams();
                // A value of 0 removes ALIGN_PARENT_RIGHT, and CENTER_IN_PARENT centres the remaining
                // button.
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                primaryButton.setLayoutParams( layoutParams );

                // "todays" is raised from its stored value, and todaysCount is raised too, so
                // PrimaryListener's limit of 5 sees the new count in this instance.
                editor = prefs.edit();

                editor.putLong( "todays", prefs.getLong( "todays", 0 ) + 1 );
                editor.apply();

                // Fetches the same "hired" file again into prefs.
                prefs = getSharedPreferences( "hired", MODE_PRIVATE );
                todaysCount += 1;
            }
        }
        else
        {
            // Without the rating branch, only this text changes and the rating bar stays hidden.
            TextView takeTextView = findViewById( R.id.purchases );
            takeTextView.setText( prefs.getString( "camper", empty ) );
        }

        TextView peopleTextView = findViewById( R.id.somdev );
        peopleTextView.setText( prefs.getString( "auch", empty ) );

        TextView sureTextView = findViewById( R.id.wore );
        sureTextView.setText( prefs.getString( "neelkanta", empty ) );

        // Shown only now, after all the texts are set, using the decision made before the rating
        // branch.
        if( showDirectAd )
        {
            AdManager.setAdNetwork( directAd.network );
            AdManager.loadAndShow( directAd.adId, this, directAd.delay, primarySlot );
        }

        if( obj.okay32 == null )
        {
            obj.okay32 = empty;
        }

        // floorAd is built from okay32, like rules above, but for secondarySlot. It is only loaded
        // here; SecondaryListener or onResume decide when it is shown or reloaded.
        AdConfig floorAd = new AdConfig( obj.okay32 );

        if( ( AdManager.getDailyImpressions( this, secondarySlot ) < floorAd.type && AdManager.getDailyClicks( this, secondarySlot ) < floorAd.priority ) &&
                ( prefs.getLong( "moderately", 0 ) < 1 && prefs.getBoolean( "clemson", false ) ) )
        {
            AdManager.setAdNetwork( floorAd.network );
            // load, not loadAndShow: the ad is prepared for later showing by SecondaryListener.
            AdManager.load( floorAd.adId, this, secondarySlot );
        }
    }

    @Override
    protected void onDestroy()
    {
        // Resets "barely" to homeValue before super runs, so the next instance starts from the
        // same value.
        SharedPreferences approvals = getSharedPreferences( "hired", MODE_PRIVATE );
        SharedPreferences.Editor editor = approvals.edit();
        editor.putString("barely", homeValue);
        editor.apply();

        super.onDestroy();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onResume()
    {
        super.onResume();

        // approvalCount stays 0 on the first resume and equals resumeCount from the second on. For
        // example, a third resume gives 3, which passes the check below.
        resumeCount += 1;

        long approvalCount = 0;

        boolean approved = false;

        if( resumeCount > 1 )
        {
            approvalCount = resumeCount;
        }

        // Only returning to this screen (not the first resume) is checked
        if( approvalCount > 1 )
        {
            // The first match wins. packsValue and homeValue approve. alternateSaved approves only
            // when AdManager.lastAdId equals primarySlot. Any other value leaves approved false
            // and closes the screen below.
            if( getSharedPreferences("hired", MODE_PRIVATE).getString("barely", empty).equals( packsValue ) )
            {
                approved = true;
            }
            else if ( getSharedPreferences("hired", MODE_PRIVATE).getString("barely", empty).equals( alternateSaved ) )
            {
                if( AdManager.lastAdId.equals( primarySlot ) )
                {
                    approved = true;
                }
                else if ( AdManager.lastAdId.equals( secondarySlot ) )
                {
                    approved = false;
                }
            }
            else if ( getSharedPreferences("hired", MODE_PRIVATE).getString("barely", empty).equals( homeValue ) )
            {
                approved = true;
            }

            // An approved return may refresh the secondary-slot ad; it does not close the screen.
            if( approved )
            {
                Gson adGson = new Gson();
                String adJson = prefs.getString( "liners", empty );
                smugmug adClass = adGson.fromJson( adJson, smugmug.class );

                if( adClass.okay32 == null )
                {
                    adClass.okay32 = empty;
                }

                AdConfig ad = new AdConfig( adClass.okay32 );

                // Same counter and preference checks as the secondary load in onCreate, without
                // shouldShowAd.
                if( ( AdManager.getDailyImpressions( this, secondarySlot ) < ad.type && AdManager.getDailyClicks( this, secondarySlot ) < ad.priority ) &&
                        ( prefs.getLong( "moderately", 0 ) < 1 && prefs.getBoolean( "clemson", false ) ) )
                {
                    // When isAdReady holds, destroy runs first, and nothing is shown if lastPlacement
                    // already equals secondarySlot.
                    if( AdManager.isAdReady( this ) )
                    {
                        if( !AdManager.lastPlacement.equals( secondarySlot ) )
                        {
                            AdManager.destroy( this );

                            AdManager.setAdNetwork( ad.network );
                            AdManager.load( ad.adId, this, secondarySlot );
                        }
                    }
                    else
                    {
                        // With no ad ready, a fresh load starts for secondarySlot.
                        AdManager.setAdNetwork( ad.network );
                        AdManager.load( ad.adId, this, secondarySlot );
                    }
                }
            }

            // Both branches write homeValue to "barely". A later resume with no other write in
            // between then approves, unless homeValue also equals alternateSaved and lastAdId is
            // not primarySlot.
            if( !approved )
            {
                SharedPreferences approvals = getSharedPreferences( "hired", MODE_PRIVATE );
                SharedPreferences.Editor barelyEditor = approvals.edit();
                barelyEditor.putString( "barely", homeValue );
                barelyEditor.apply();
                finish();
            }
            else
            {
                SharedPreferences approvals = getSharedPreferences( "hired", MODE_PRIVATE );
                SharedPreferences.Editor barelyEditor = approvals.edit();
                barelyEditor.putString( "barely", homeValue );
                barelyEditor.apply();
            }
        }
    }

    @SuppressWarnings( { "unused", "deprecation" } )
    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        // Every result is passed to AdManager, and super is not called.
        AdManager.onActivityResult( requestCode, resultCode, data );
    }

    // Opens the link in the configured store app if installed, otherwise in any viewer.
    public void openStoreLink( Context context, String data )
    {
        // Same lookup as exchanged.openStoreLink. PrimaryListener passes this app's own package
        // name as data.
        Uri marketUri = Uri.parse( marketUriPrefix + data );
        Intent marketIntent = new Intent( Intent.ACTION_VIEW, marketUri );

        boolean marketFound = false;

        final PackageManager manager = context.getPackageManager();
        List<ResolveInfo> marketList = manager.queryIntentActivities( marketIntent, 0 );

        for( ResolveInfo info: marketList )
        {
            if( info.activityInfo.applicationInfo.packageName.equals ( targetPackage) )
            {
                ActivityInfo marketInfo = info.activityInfo;
                ComponentName marketComponent = new ComponentName( marketInfo.applicationInfo.packageName, marketInfo.name );
                marketIntent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                marketIntent.addFlags( Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED );
                marketIntent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
                marketIntent.setComponent( marketComponent );
                context.startActivity( marketIntent );
                marketFound = true;
                break;
            }
        }

        if( !marketFound )
        {
            Uri fallbackUri = Uri.parse( shareUrlPrefix + data );
            Intent fallbackIntent = new Intent( Intent.ACTION_VIEW, fallbackUri );
            context.startActivity( fallbackIntent );
        }
    }

    /**
     * Decides what the primary button does: rate this app, open a detail link, or open exchanged,
     * in that order of priority.
     */
    class PrimaryListener implements View.OnClickListener
    {

        final mattresses activity;
        Gson gson;

        smugmug config;

        PrimaryListener( mattresses activity )
        {
            this.activity = activity;
            this.gson = new Gson();
            // config is parsed once, when onCreate creates the listener, so later changes to
            // "liners" are not seen.
            this.config = gson.fromJson( prefs.getString( "liners", empty ), smugmug.class );
        }

        @Override
        public void onClick(View v)
        {
            // The same zero-impression, moderateCount and todaysCount checks as the rating branch
            // in onCreate, without showDirectAd.
            if( ( AdManager.getDailyImpressions( activity, sharedSlot ) == 0 ) && activity.moderateCount < 1 && activity.todaysCount < 5 )
            {
                try
                {
                    // If no activity can view the fallback URI, the ActivityNotFoundException
                    // closes the screen and "moderately" is not raised.
                    openStoreLink( activity, activity.getPackageName() );
                    activity.editor = activity.prefs.edit();
                    // Once "moderately" reaches 1, the rating branch and every ad check here that
                    // needs it below 1 fail from then on.
                    activity.editor.putLong( "moderately", 1 + activity.prefs.getLong( "moderately", 0 ) );
                    activity.editor.apply();
                    prefs = getSharedPreferences( "hired", MODE_PRIVATE );
                    activity.moderateCount += 1;
                }
                catch ( android.content.ActivityNotFoundException anfe )
                {
                    activity.finish();
                }
            }
            else if( ( ( sudhirCount + sonomaCount ) % 2 ) == 0 && config.receiving.toLowerCase().equals( primaryTag ) ||
                    config.receiving.toLowerCase().equals( secondaryTag ) )
            {
                // The branch condition reads as (even sum && receiving equals primaryTag) ||
                // receiving equals secondaryTag. For example, a sum of 3 is odd, so only a match
                // with secondaryTag enters.
                Intent detailIntent = new Intent( Intent.ACTION_VIEW, Uri.parse( detailUriPrefix + activity.prefs.getString( "surround", empty ) ) );
                detailIntent.addFlags( intentFlags );
                try
                {
                    // "barely" is set to browseSaved before the launch. On return, onResume
                    // approves only if browseSaved equals packsValue, alternateSaved or homeValue,
                    // and otherwise closes the screen.
                    SharedPreferences approvals = getSharedPreferences( "hired", MODE_PRIVATE );
                    SharedPreferences.Editor barelyEditor = approvals.edit();
                    barelyEditor.putString( "barely", browseSaved );
                    barelyEditor.apply();
                    activity.startActivity( detailIntent );
                }
                catch ( android.content.ActivityNotFoundException anfe )
                {
                    activity.finish();
                }
            }
            else
            {
                // exchanged.onCreate writes its own "recognised" value to "barely", and that value
                // is what onResume compares after the return.
                Intent intent = new Intent( activity, exchanged.class );
                activity.startActivity( intent );
            }
        }
    }

    /**
     * Reads "liners" on every click, unlike PrimaryListener, so it sees the current okay32.
     */
    class SecondaryListener implements View.OnClickListener
    {

        final mattresses activity;

        SecondaryListener( mattresses activity )
        {
            this.activity = activity;
        }

        @Override
        public void onClick(View v)
        {
            Gson adGson = new Gson();
            String adJson = prefs.getString( "liners", empty );
            smugmug adClass = adGson.fromJson( adJson, smugmug.class );

            if( adClass.okay32 == null )
            {
                adClass.okay32 = empty;
            }

            AdConfig floorAd = new AdConfig( adClass.okay32 );

            // The same checks as the secondary ad in onCreate, plus shouldShowAd. If any of them
            // fails, or isAdReady is false, the screen closes instead.
            if( ( AdManager.getDailyImpressions( activity, secondarySlot ) < floorAd.type && AdManager.getDailyClicks( activity, secondarySlot ) < floorAd.priority ) &&
                    ( prefs.getLong( "moderately", 0 ) < 1 && prefs.getBoolean( "clemson", false ) ) &&
                    ( AdManager.shouldShowAd( activity, secondarySlot, floorAd.startAt, floorAd.every, floorAd.maxPerDay ) ) )
            {
                // The ad is shown only if one is already loaded, for example by onCreate or
                // onResume; otherwise the screen closes.
                if( AdManager.isAdReady( activity ) )
                {
                    // Shown with floorAd's delay under secondarySlot; the screen stays open.
                    AdManager.showFromActivity( activity, floorAd.delay, secondarySlot );
                }
                else
                {
                    activity.finish();
                }
            }
            else
            {
                activity.finish();
            }
        }
    }

    /**
     * Closes the screen. onDestroy then resets "barely".
     */
    class CloseListener implements View.OnClickListener
    {

        final mattresses activity;

        CloseListener( mattresses activity )
        {
            this.activity = activity;
        }

        @Override
        public void onClick( View v )
        {
            activity.finish();
        }
    }
}
