/*
 * An info bar variant with an EPG panel: next to the base's track buttons, channel name and logo,
 * it shows a programme title, time text and a progress bar, and passes clicks on its EPG button to
 * the base's button listener. Its views exist only after setLayout inflates a layout with the ids
 * looked up here, so reset and setEpgInfo must not run before that. setInfo calls reset, which
 * blanks the EPG panel, so setEpgInfo should follow setInfo.
 */
package com.player.framework.view.mediaview.mediaViewController;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.player.framework.R;

public class MediaViewControllerEpg extends BaseMediaViewController
{
    private View mEpgButton;
    private TextView mEpgTitle;
    private TextView mEpgTime;
    private ProgressBar mEpgProgress;

    /**
     * Typed as a TextView, so the base writes the resolution text and the chosen track labels into
     * it.
     */
    private TextView mVideoTracksButton;
    private View mAudioTracksButton;
    private View mTextTracksButton;

    private TextView mTitleTextView;
    private ImageView mIconImageView;

    public MediaViewControllerEpg(Context context)
    {
        super(context);
    }

    @Override
    public void findViews()
    {
        super.findViews();

        mVideoTracksButton = findViewById(R.id.btnBitrate);
        mAudioTracksButton = findViewById(R.id.btnAudio);
        mTextTracksButton = findViewById(R.id.btnSubtitle);
        mEpgButton = findViewById(R.id.btnEpg);
        // The EPG button has no action of its own; onButtonClick hands the click to whatever
        // listener the caller set.
        mEpgButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonClick(view);
            }
        });

        mEpgTitle = findViewById(R.id.epgTitle);
        mEpgTime = findViewById(R.id.epgTime);
        mEpgProgress = findViewById(R.id.epgProgress);

        mTitleTextView = findViewById(R.id.channelName);
        mIconImageView = findViewById(R.id.channelLogo);
    }

    @Override
    public View getVideoTracksButton() {
        return mVideoTracksButton;
    }

    @Override
    public View getAudioTracksButton() {
        return mAudioTracksButton;
    }

    @Override
    public View getTextTracksButton() {
        return mTextTracksButton;
    }

    @Override
    public ImageView getIconImageView() {
        return mIconImageView;
    }

    @Override
    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    @Override
    public void reset()
    {
        super.reset();

        mEpgTitle.setText("No EPG available.");
        mEpgTime.setText("");

        // Progress uses a 0 to 100 scale here and in setEpgInfo.
        mEpgProgress.setMax(100);
        mEpgProgress.setProgress(0);
    }

    /**
     * progress is a percentage, for example 45 fills 45 of 100; ProgressBar clamps values outside
     * 0 to 100.
     */
    public final void setEpgInfo(String title, String time, int progress)
    {
        mEpgTitle.setText(title);
        mEpgTime.setText(time);

        mEpgProgress.setMax(100);
        mEpgProgress.setProgress(progress);
    }
}
