/*
 * Shared screen behaviour for word lists. initViews, initAdsContainer and initButtons look up
 * views by id, so they only work once a layout holding those ids is set. A tapped row goes through
 * onItemClick, which marks the row selected on the adapter and redraws the list. It then resolves
 * the word's audio name to a raw resource, which playRawResource plays through the single
 * mediaPlayer field.
 */
package com.syralio.free.activity;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syralio.free.adapter.DetailAdapter;
import com.syralio.free.model.KoreanWord;
import com.learnkorean.korean.R;

import java.util.ArrayList;

/**
 * Base of the app's screens: the header with its title and back control, the ads container
 * (ads are not rebuilt here, so it stays empty), and the word list whose tapped row is selected
 * and plays the sound its word names.
 */
public class LessonPlayerActivity extends Activity implements AdapterView.OnItemClickListener {

    /**
     * Taken from the bundle_title extra by initViews; null when the extra is absent, and the
     * header then shows no text.
     */
    protected String title;
    protected ListView listView;
    protected ArrayList<KoreanWord> items;
    /**
     * Not assigned in this class; it must hold the list's adapter before any row is tapped,
     * because onItemClick reads it.
     */
    protected DetailAdapter adapter;
    protected TextView cateNameText;
    protected LinearLayout adsContainer;
    /**
     * The one player that playRawResource starts and releasePlayer frees, so at most one sound
     * plays through it at a time.
     */
    protected MediaPlayer mediaPlayer;
    protected MediaPlayer spareMediaPlayer;
    protected MediaRecorder recorder;

    /**
     * Shows the bundle_title extra in the header.
     */
    protected void initViews() {
        title = getIntent().getStringExtra("bundle_title");
        cateNameText = (TextView) findViewById(R.id.tvCateName);
        cateNameText.setText(title);
    }

    protected void initAdsContainer() {
        adsContainer = (LinearLayout) findViewById(R.id.llAds);
    }

    protected void initButtons() {
        findViewById(R.id.rlBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish comes first so that the following transition applies to this screen
                // leaving, sliding it out to the right.
                finish();
                overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
            }
        });
    }

    /**
     * Where the quiz would show an interstitial ad after a wrong answer; ads are not rebuilt, so
     * it shows none.
     */
    protected void maybeShowInterstitial() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Selection is set and the list redrawn before the sound is looked up, so the row is
        // highlighted even when its audio name matches no resource.
        adapter.setSelectedPosition(position);
        adapter.notifyDataSetChanged();
        // getIdentifier returns 0 when no raw resource has that name, and then nothing plays.
        int resID = getResources().getIdentifier(adapter.getItemAt(position).audio, "raw", getPackageName());
        if (resID != 0) {
            playRawResource(resID, this);
        }
    }

    /**
     * Replaces whatever plays with the raw resource; a sound that cannot be opened is skipped.
     */
    protected void playRawResource(int resId, Context context) {
        // Freeing the previous player first means a quick second tap ends the first sound instead
        // of overlapping it.
        releasePlayer();
        mediaPlayer = MediaPlayer.create(context, resId);
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    /**
     * Stops without releasing, so the player keeps its resources until releasePlayer; does nothing
     * when no sound is playing or no player exists.
     */
    protected void stopPlayer() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    protected void releasePlayer() {
        if (mediaPlayer != null) {
            // Nulling the field makes a second release call a no-op and lets stopPlayer skip a
            // freed player.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
