/*
 * Takes the ringtone's link, stored name and display texts from the launching intent. Play either
 * pauses the static RecycleViewHolder.mp player that the lists also use, or resets it and prepares
 * it asynchronously, from a local file URI or from a download URL resolved from the Storage link.
 * Download fetches the whole object into memory up to a size cap, writes it under its stored name
 * and reports the outcome in a toast.
 */
package com.quarolor.ko_tech.ringtonesbox;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows one ringtone, plays it through the shared player and downloads it into the ".Ring Box"
 * folder. Opened from Downloads, the link is the local file and there is nothing to download.
 */
public class MediaActivity extends AppCompatActivity {

    /**
     * 10 * 1024 * 1024 is 10,485,760 bytes; getBytes fails for a larger object, which ends in the
     * failure toast.
     */
    static final long MAX_DOWNLOAD_BYTES = 10 * 1024 * 1024;
    /**
     * Holds a Storage URL, or an absolute file path when fromDownloads is set; each click handler
     * reads it in the form that flag says.
     */
    String link;
    /**
     * The stored name with its extension, such as "Bells.wav", used as the saved file's name and
     * in the toast; the shown title has no extension.
     */
    String firetitle;
    boolean fromDownloads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media);

        Intent intent = getIntent();
        link = intent.getStringExtra("link");
        firetitle = intent.getStringExtra("firetitle");
        fromDownloads = "Downloads".equals(intent.getStringExtra("SENDER_CLASS_NAME"));
        ((TextView) findViewById(R.id.mediaTitle)).setText(intent.getStringExtra("title"));
        ((TextView) findViewById(R.id.mediaDevice)).setText(intent.getStringExtra("device"));
        ((TextView) findViewById(R.id.mediaType)).setText(intent.getStringExtra("type"));

        findViewById(R.id.playBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A press while paused does not resume: it falls through to play, which resets the
                // player and starts from the beginning.
                if (RecycleViewHolder.mp.isPlaying()) {
                    RecycleViewHolder.mp.pause();
                } else if (fromDownloads) {
                    play(Uri.fromFile(new File(link)));
                } else {
                    // The lookup is asynchronous, so playback starts in the success callback; a
                    // failure only logs and leaves the player untouched.
                    FirebaseStorage.getInstance().getReferenceFromUrl(link).getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                        @Override
                        public void onSuccess(Uri uri) {
                            play(uri);
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Log.i("loadfail", e.getMessage());
                        }
                    });
                }
            }
        });

        Button download = findViewById(R.id.downloadBtn);
        if (fromDownloads) {
            download.setVisibility(View.GONE);
        }
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download();
            }
        });
    }

    private void play(Uri uri) {
        try {
            // setDataSource is only allowed in the idle state, so reset must come first; otherwise
            // a paused or finished player would throw IllegalStateException.
            RecycleViewHolder.mp.reset();
            RecycleViewHolder.mp.setDataSource(this, uri);
            RecycleViewHolder.mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // start has to wait for this callback because prepareAsync returns before the player
            // is ready.
            RecycleViewHolder.mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                }
            });
            RecycleViewHolder.mp.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void download() {
        StorageReference ringtoneRef = FirebaseStorage.getInstance().getReferenceFromUrl(link);
        ringtoneRef.getBytes(MAX_DOWNLOAD_BYTES).addOnSuccessListener(new OnSuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] bytes) {
                File folder = new File(Environment.getExternalStorageDirectory(), ".Ring Box");
                // The result of mkdirs is ignored; if the folder cannot be made, opening the
                // stream throws and the catch shows the failure toast.
                folder.mkdirs();
                try (FileOutputStream out = new FileOutputStream(new File(folder, firetitle))) {
                    out.write(bytes);
                    Toast.makeText(MediaActivity.this, "Downloaded " + firetitle, Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    Toast.makeText(MediaActivity.this, "Download failed", Toast.LENGTH_SHORT).show();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Toast.makeText(MediaActivity.this, "Download failed", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a playing player is stopped and reset, so leaving the screen silences it; a paused
        // one keeps its state.
        if (RecycleViewHolder.mp.isPlaying()) {
            RecycleViewHolder.mp.stop();
            RecycleViewHolder.mp.reset();
        }
    }
}
