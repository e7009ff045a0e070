/*
 * Reads the "video_url" extra and, when it is non-empty, plays it in the VideoView with a
 * MediaController attached and starts playback at once. A missing or empty extra leaves a blank
 * player, and the back arrow finishes the activity.
 */
package com.zenrobex.nimmala_rama_naidu;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the "video_url" extra full screen with the standard media controls.
 */
public class Video_view extends AppCompatActivity {

    VideoView video;
    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_view);
        video = (VideoView) findViewById(R.id.video_view);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String url = getIntent().getStringExtra("video_url");
        Log.e("video_url", "" + url);
        if (url != null && !url.equals("")) {
            MediaController mc = new MediaController(this);
            // Anchoring places the controls over the video view. setMediaController then attaches
            // them, so a tap on the video shows them.
            mc.setAnchorView(video);
            video.setMediaController(mc);
            // Uri.parse does not validate the text. A bad or unplayable address only shows up
            // later, through VideoView's own error handling.
            video.setVideoURI(Uri.parse(url));
            // start() may be called before the stream is prepared. VideoView records the request
            // and begins playing once preparation finishes.
            video.start();
        }
    }
}
