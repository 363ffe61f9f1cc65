/*
 * Builds a screen of eight tappable images with captions and labels. Every caption, label and link
 * id comes from the "hired" shared preferences. Most values are read once into fields in onCreate,
 * but each image's id is read again on every tap and passed to openStoreLink. openStoreLink
 * prefers an activity from targetPackage and otherwise opens a plain view intent built on
 * shareUrlPrefix. onCreate also writes homeValue under "barely", which mattresses.onResume later
 * compares. It may then ask AdManager to load and show an ad for adSlot, with AdManager.init
 * called first.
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
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

/**
 * Screen listing eight links. Each image opens its own stored id through openStoreLink, and each
 * caption and label text comes from the "hired" preferences.
 */
public class exchanged extends Activity
{
    /**
     * Default for every preference read in this class, including those inside the click listeners,
     * so a missing key yields "" rather than null.
     */
    String empty;
    SharedPreferences prefs;
    /**
     * Slot key that AdManager's impression, click and show checks in onCreate are counted against.
     */
    String adSlot;
    /**
     * Prefix that openStoreLink puts in front of an id to build the store URI.
     */
    String marketUriPrefix;
    /**
     * Prefix shared by the share text and openStoreLink's fallback URI.
     */
    String shareUrlPrefix;
    String detailUriPrefix;
    String fallbackValue;
    /**
     * Package name whose activity openStoreLink picks out of the resolved list.
     */
    String targetPackage;
    /**
     * MIME type for the share intent; "" when "boating" is unset.
     */
    String shareType;
    /**
     * Value from "recognised" that onCreate stores under "barely".
     */
    String homeValue;
    String hatedValue;

    @SuppressWarnings( { "deprecation", "unused" } )
    public void exits( View settings )
    {
        finish();
    }

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        setContentView(R.layout.ordinance);

        // The scenery button closes this screen and leaves the previous activity in the stack.
        Button scenery = findViewById(R.id.scenery);

            scenery.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    exchanged.this.finish();
                }
        });

        prefs = getSharedPreferences( "hired", MODE_PRIVATE );

        // Must be set before the reads below, since every getString default uses it.
        empty = "";

        // These fields are read only here, so preference changes made while the screen is open are
        // not seen until it is recreated.
        homeValue = prefs.getString( "recognised", empty );
        adSlot = prefs.getString( "chaser", empty );
        marketUriPrefix = prefs.getString( "myanmar", empty );
        shareUrlPrefix = prefs.getString( "approach", empty );
        detailUriPrefix = prefs.getString( "chitresh", empty );
        fallbackValue = prefs.getString( "beast", empty );
        targetPackage = prefs.getString( "apoptosis", empty );
        shareType = prefs.getString( "boating", empty );
        hatedValue = prefs.getString( "hated", empty );

        // approvals opens the same "hired" file as prefs. apply writes asynchronously, so
        // mattresses.onResume sees homeValue under "barely" after returning from here.
        SharedPreferences approvals = getSharedPreferences( "hired", MODE_PRIVATE );
        SharedPreferences.Editor barelyEditor = approvals.edit();
        barelyEditor.putString( "barely", homeValue );
        barelyEditor.apply();

        ((TextView)findViewById(R.id.spends)).setText( prefs.getString( "adopted", empty ) );
        ((TextView)findViewById(R.id.blankets)).setText( prefs.getString( "powerpc", empty ) );
        // Each of the eight blocks sets a caption from its own key and a label from "williams",
        // which is the same text for all eight, then hooks the image to openStoreLink.
        ImageView fishesView = findViewById(R.id.fishes);
        ((TextView)findViewById(R.id.beech)).setText( prefs.getString( "williams", empty ) );
        fishesView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The id key is read when tapped, not at creation. If it is unset, data is "" and
                // the URIs reduce to the bare prefixes.
                openStoreLink( exchanged.this, prefs.getString( "hands", empty ) );
            }
        });
        ((TextView)findViewById(R.id.motorola)).setText( prefs.getString( "masks", empty ) );
        ImageView franView = findViewById(R.id.fran);
        ((TextView)findViewById(R.id.friends)).setText( prefs.getString( "williams", empty ) );
        franView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                openStoreLink( exchanged.this, prefs.getString( "possessed", empty ) );
            }
        });
        ((TextView)findViewById(R.id.tirtha)).setText( prefs.getString( "crow", empty ) );
        ImageView floridaView = findViewById(R.id.florida);
        ((TextView)findViewById(R.id.plans)).setText( prefs.getString( "williams", empty ) );
        floridaView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                openStoreLink( exchanged.this, prefs.getString( "verse", empty ) );
            }
        });
        ((TextView)findViewById(R.id.licences)).setText( prefs.getString( "chandan", empty ) );
        ImageView niharView = findViewById(R.id.nihar);
        ((TextView)findViewById(R.id.decreased)).setText( prefs.getString( "williams", empty ) );
        niharView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                openStoreLink( exchanged.this, prefs.getString( "lenny", empty ) );
            }
        });
        ((TextView)findViewById(R.id.bilingual)).setText( prefs.getString( "garage", empty ) );
        ImageView strategiesView = findViewById(R.id.strategies);
        ((TextView)findViewById(R.id.shoot)).setText( prefs.getString( "williams", empty ) );
        strategiesView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                openStoreLink( exchanged.this, prefs.getString( "scouting", empty ) );
            }
        });
        ((TextView)findViewById(R.id.vyomakesh)).setText( prefs.getString( "eritrea", empty ) );
        ImageView blockView = findViewById(R.id.block);
        ((TextView)findViewById(R.id.bombers)).setText( prefs.getString( "williams", empty ) );
        blockView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                openStoreLink( exchanged.this, prefs.getString( "aspirin", empty ) );
            }
        });
        ((TextView)findViewById(R.id.envelope)).setText( prefs.getString( "dependent", empty ) );
        ImageView bhagyanandanaView = findViewById(R.id.bhagyanandana);
        ((TextView)findViewById(R.id.hustler)).setText( prefs.getString( "williams", empty ) );
        bhagyanandanaView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                openStoreLink( exchanged.this, prefs.getString( "format", empty ) );
            }
        });
        ((TextView)findViewById(R.id.theology)).setText( prefs.getString( "colchester", empty ) );
        ImageView fungiView = findViewById(R.id.fungi);
        ((TextView)findViewById(R.id.wyoming)).setText( prefs.getString( "williams", empty ) );
        fungiView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                openStoreLink( exchanged.this, prefs.getString( "terrier", empty ) );
            }
        });

        // The root layout is forced to black regardless of the layout file.
        RelativeLayout mainLL = findViewById( R.id.mainLL );
        mainLL.setBackgroundColor(Color.BLACK);

        Gson adGson = new Gson();
        String adJson = prefs.getString( "liners", empty );
        // This relies on "liners" holding a JSON object. okay41 is set to empty when absent, so
        // AdConfig never receives null.
        smugmug adClass = adGson.fromJson( adJson, smugmug.class );

        // okay41 comes from the parsed "liners" object and is the only field this class uses from
        // it.
        if( adClass.okay41 == null )
        {
            adClass.okay41 = empty;
        }

        // Called before any other AdManager call in this method.
        AdManager.init( this );

        // The AdConfig built here supplies every limit and argument used in the ad check and calls
        // below: type, priority, startAt, every, maxPerDay, network, adId and delay.
        AdConfig directAd = new AdConfig( adClass.okay41 );

        // Every part must hold: both counters for adSlot below the limits from directAd,
        // "moderately" still 0, and "clemson" set. Because && short-circuits, shouldShowAd runs only
        // when all earlier parts pass.
        if( ( AdManager.getDailyImpressions( this, adSlot ) < directAd.type && AdManager.getDailyClicks( this, adSlot ) < directAd.priority ) &&
                ( prefs.getLong( "moderately", 0 ) < 1 && prefs.getBoolean( "clemson", false ) ) &&
                ( AdManager.shouldShowAd( this, adSlot, directAd.startAt, directAd.every, directAd.maxPerDay ) ) )
        {
            // setAdNetwork runs before loadAndShow, in the same order mattresses uses.
            AdManager.setAdNetwork( directAd.network );
            // loadAndShow receives the delay from directAd and adSlot as the placement, so
            // adSlot's counters are the ones checked above.
            AdManager.loadAndShow( directAd.adId, this, directAd.delay, adSlot );
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // The menu holds the share item handled in onOptionsItemSelected; super's result decides
        // whether the menu is shown.
        getMenuInflater().inflate(R.menu.bathroom, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item )
    {
        // Only action_share is handled here; every other id goes to super at the end.
        switch(item.getItemId())
        {
            case R.id.action_share:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The shared text is shareUrlPrefix followed by this app's package name.
                // openStoreLink uses the same prefix for its browser fallback. If "boating" is
                // unset, the type is empty.
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareUrlPrefix + getPackageName());
                // The intent is started directly, with no chooser wrapped around it.
                sendIntent.setType( shareType );
                startActivity(sendIntent);
                return true;
        }

        return super.onOptionsItemSelected( item );
    }

    @Override
    protected void onPause()
    {
        // Only calls super; no ad or preference work happens on pause.
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        // Only calls super. Unlike mattresses, this screen does no "barely" check on resume.
        super.onResume();
    }

    // Opens the link in the configured store app if installed, otherwise in any viewer.
    public void openStoreLink( Context context, String data )
    {
        // With marketUriPrefix P and data D, the URI is the plain string P followed by D, with
        // nothing escaped.
        Uri marketUri = Uri.parse( marketUriPrefix + data );
        Intent marketIntent = new Intent( Intent.ACTION_VIEW, marketUri );

        boolean marketFound = false;

        final PackageManager manager = context.getPackageManager();
        // Flags 0 returns every activity that can view the URI, in the order the PackageManager
        // gives.
        List<ResolveInfo> marketList = manager.queryIntentActivities(marketIntent, 0);

        for( ResolveInfo info: marketList )
        {
            // Only the first entry from targetPackage is used, because of the break below; other
            // apps in the list are ignored.
            if( info.activityInfo.applicationInfo.packageName.equals ( targetPackage) )
            {
                ActivityInfo marketInfo = info.activityInfo;
                ComponentName marketComponent = new ComponentName(marketInfo.applicationInfo.packageName, marketInfo.name);
                // These flags open the store activity in its own task, reset that task if needed,
                // and clear activities above the target.
                marketIntent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                marketIntent.addFlags( Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED );
                marketIntent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
                marketIntent.setComponent( marketComponent );
                context.startActivity( marketIntent );
                marketFound = true;
                break;
            }
        }

        // Reached when the list is empty or holds nothing from targetPackage. The fallback URI is
        // shareUrlPrefix followed by the same data, with no component set.
        if( !marketFound )
        {
            Uri fallbackUri = Uri.parse( shareUrlPrefix + data );
            Intent fallbackIntent = new Intent( Intent.ACTION_VIEW, fallbackUri );
            context.startActivity( fallbackIntent );
        }
    }

    /**
     * The warnings are suppressed on the override below.
     */
    @SuppressWarnings( { "unused", "deprecation" } )
    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        // Every result is forwarded to AdManager.onActivityResult, and super is not called.
        AdManager.onActivityResult( requestCode, resultCode, data );
    }
}
