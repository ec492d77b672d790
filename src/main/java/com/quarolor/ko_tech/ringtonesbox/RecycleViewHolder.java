/*
 * Binds a list of ringtone items to card rows and plays ringtones through a MediaPlayer shared
 * with MainActivity. Tapping a card stops playback and opens MediaActivity with the item's link,
 * titles, type and device. Tapping a row's play button pauses, switches rows or starts playback.
 * On the Downloads screen it reads a local file; elsewhere it resolves a Firebase Storage download
 * URL and streams it. A shared preference counter rises on card taps and streaming play taps, and
 * some counts load an interstitial that shows itself once loaded. A Handler loop copies the player
 * position into the current row's circular seek bar.
 */
package com.quarolor.ko_tech.ringtonesbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.ohoussein.playpause.PlayPauseView;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import me.tankery.lib.circularseekbar.CircularSeekBar;

/**
 * Adapter for the ringtone list. All rows share one player and one playback state (mp, isPlaying,
 * currentItem, previousItem), so only one row can be playing at a time.
 */
class RecycleViewHolder extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

   SharedPreferences app_preferences;
    /**
     * Set from MainActivity.mp when this class is first initialized. Every adapter instance
     * therefore drives that one player object. The play paths reuse it through reset,
     * setDataSource and prepareAsync instead of creating players.
     */
    public static MediaPlayer mp = MainActivity.mp;
    private List<RingtonesItems> list;
    private Context context;
    /**
     * Item that last got a play tap. It is compared by reference with currentItem to tell a pause
     * on the same row from a switch to another row, and it is null until the first play tap.
     */
    RingtonesItems previousItem;
    /**
     * Item of the row whose play button was tapped last. The prepared, updater, completion and
     * failure callbacks all read this field when they run, not when they were created.
     */
    RingtonesItems currentItem;
    /**
     * Adapter position read on the last play tap; it selects currentItem from the list.
     */
    int currentposition;
    /**
     * Display title without extension. Each bind overwrites it, so only the captured Finaltitle
     * belongs to a given row.
     */
    private String title;
    private InterstitialAd mInterstitialAd;
    /**
     * Not assigned or read anywhere in this class.
     */
    private int lastPosition;
    /**
     * Holds the most recently created view holder; onBindViewHolder uses its own local holder
     * instead.
     */
    private MyViewHolder holder;
    /**
     * Player position and duration in milliseconds, refreshed in each onPrepared callback and by
     * the seek bar updater.
     */
    double StartTime = 0;
    double FinalTime = 0;
    /**
     * Set to true as soon as a play tap starts loading, not only once audio is heard. The
     * streaming onPrepared callbacks check it to drop a preparation that was paused meanwhile.
     */
    boolean isPlaying = false;
    /**
     * Created on the thread that builds the adapter. The seek bar updater posts to it every 50 ms
     * while the player plays; each new play replaces the earlier updater.
     */
    private Handler myHandler = new Handler();
    /**
     * Link of the card last tapped; it is sent to MediaActivity and logged.
     */
    private String link;
    /**
     * Local file used on the Downloads screen, rebuilt from the tapped item's title on each play
     * tap there.
     */
    private File Ringtone = null;
    /**
     * Random color of the row bound last; every bind overwrites it.
     */
    int color;
    SharedPreferences.Editor editor;
    /**
     * Item title as stored, extension included. It is sent as the "firetitle" extra and supplies
     * the dot index for stripping.
     */
    String firetitle;
    /**
     * Firebase Storage reference resolved from the tapped item's link; the streaming branches ask
     * it for a download URL.
     */
    StorageReference storageRef;

    /**
     * The list is held by reference. getItemCount and every click read it directly, with no copy.
     */
    RecycleViewHolder(List<RingtonesItems> list, Context context) {
        this.context = context;
        this.list = list;
    }

    /**
     * Row holder for a banner ad. Building one finds adView1 in the given view and starts loading
     * a request at once, so each new instance sends a new request.
     */
    private static class ViewHolderAdMob extends RecyclerView.ViewHolder {

        AdView mAdView;

        ViewHolderAdMob(View view) {

            super(view);
            mAdView = view.findViewById(R.id.adView1);

            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("2631FE7FF3109A1E1C23DF3989EE232C")
                    .addTestDevice("3F60D984AF5E2F4FD73B05745B42AAC5")
                    .build();
            mAdView.loadAd(adRequest);


        }


    }

    /**
     * viewType is not read, and every row gets the card layout. That is why onBindViewHolder can
     * cast to MyViewHolder without a check.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_view_layout, viewGroup, false);
            holder = new MyViewHolder(v);

            // A new interstitial replaces this field each time a row view is created. Every row
            // then uses the most recently created one. It shows once a load has finished.
            final InterstitialAd interstitialAd = mInterstitialAd = new InterstitialAd(context);
            mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    interstitialAd.show();
                }
            });
            // Preferences are fetched here, so app_preferences is set once the first row view
            // exists. Both click handlers that read it can only run after that.
            app_preferences = PreferenceManager.getDefaultSharedPreferences(context);

            return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder mholder, @SuppressLint("RecyclerView") int position) {


        // This cast always holds because onCreateViewHolder only ever returns MyViewHolder.
        final RecycleViewHolder.MyViewHolder holder = (RecycleViewHolder.MyViewHolder) mholder;


        TextView textViewTitle = holder.textViewTitle;
        TextView textViewcount = holder.textViewcount;
        TextView textViewCategory = holder.textViewCategory;
        final CardView cardView = holder.cardView;

        // The item is looked up through getAdapterPosition rather than the position argument.
        firetitle = list.get(holder.getAdapterPosition()).getTitle();
        title = list.get(holder.getAdapterPosition()).getTitle();
        // Each channel is drawn from 0 to 255 inclusive. A new color is picked on every bind, so a
        // row scrolled away and back can change color.
        final Random rnd = new Random();
        int Red = rnd.nextInt(256);
        int Green = rnd.nextInt(256);
        int Blue = rnd.nextInt(256);
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(Color.rgb(Red, Green, Blue));

        // The play button takes the same random color; a play tap later replaces it with
        // colorPrimary until the row is bound again.
        holder.PlayPButton.setColor(Color.rgb(Red, Green, Blue));
        color = Color.rgb(Red, Green, Blue);


        // strip the file extension from the displayed title
        try {
            // The dot index comes from firetitle, which holds the same string as title at this
            // point. For "bell.mp3" lastIndexOf gives 4 and the result is "bell". With no dot,
            // lastIndexOf gives -1 and substring throws, so the catch keeps the full name.
            title = title.substring(0, firetitle.lastIndexOf("."));
        } catch (Exception ignored) {

        }
        // Final copies let the card listener send this row's titles, not the fields that later
        // binds overwrite.
        final String Finaltitle = title;
        final String FinalFiretitle = firetitle;


        cardView.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View view) {
                // currentItem is non-null here: isPlaying only becomes true in the play handler
                // after currentItem is assigned. stop() (not pause) means the next play must reset
                // and prepare again, which every play path does.
                if (isPlaying && mp.isPlaying()) {
                    mp.stop();
                    isPlaying = false;

                    currentItem.playPauseView.toggle();
                    currentItem.seekBar.setVisibility(View.INVISIBLE);
                    currentItem.progressBar.setVisibility(View.INVISIBLE);

                }


                Intent intent = new Intent(context, MediaActivity.class);

                // Simple class name of the hosting context, passed as SENDER_CLASS_NAME; the play
                // handler makes the same kind of check for "Downloads".
                String senderClassName = context.getClass().getSimpleName();

                // The link is looked up at click time through getAdapterPosition, so it follows
                // the row's current position.
                link = list.get(holder.getAdapterPosition()).getLink();
                intent.putExtra("link", link);
                intent.putExtra("title", Finaltitle);
                intent.putExtra("firetitle", FinalFiretitle);
                intent.putExtra("type", list.get(holder.getAdapterPosition()).getType());
                intent.putExtra("device", list.get(holder.getAdapterPosition()).getDevice());
                intent.putExtra("SENDER_CLASS_NAME", senderClassName);

                Log.d("link", link);
                Log.d("title", Finaltitle);

                context.startActivity(intent);



                // The same "counter" key is also read and raised by streaming play taps, so both
                // tap kinds feed one sequence. Counter 5 loads an ad and saves 6; counter 0 never
                // loads one.
                final int count = app_preferences.getInt("counter", 0);


                // show an interstitial on every fifth counted click
                if (count != 0 && count % 5 == 0) {


                    AdRequest adRequest = new AdRequest.Builder()
                            .addTestDevice("F4991C26184E1C3F9D830A34B734F52F")
                            .build();


                    // Loading only requests the ad. The onAdLoaded listener set in
                    // onCreateViewHolder shows it whenever the load finishes, apart from the
                    // activity start above.
                    mInterstitialAd.loadAd(adRequest);
                    Log.d("count", String.valueOf(count));
                }
                // apply updates the in-memory preferences at once and writes to disk later, so the
                // next tap already reads count + 1.
                editor = app_preferences.edit();
                editor.putInt("counter", count + 1);
                editor.apply();


            }
        });


        textViewTitle.setText(title);
        textViewTitle.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        textViewCategory.setText(list.get(holder.getAdapterPosition()).getDevice());
        // The stored count is shown times ten, so a stored 3 shows "30". Zero or negative counts
        // fall through to a random figure.
        int shownCount = 10 * list.get(holder.getAdapterPosition()).getCount();
        if (shownCount > 0) {

            textViewcount.setText(String.valueOf(shownCount));

        } else {
            // The loop sets the text ten times and only the last value stays, a number from 180 to
            // 184. It is drawn again on each bind.
            Random r = new Random();
            for (int i = 1; i <= 10; i++){
                int randomNum = r.nextInt(5) + 180;
                textViewcount.setText(String.valueOf(randomNum));
            }

        }

        Log.d("Boolean", "" + isPlaying);
    }

    @Override
    public int getItemCount() {


        return list.size();
    }

    /**
     * Inner, not static, so its click listener can reach the adapter's shared list, context,
     * player and playback fields. The views are looked up once per created row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {


        TextView textViewTitle;
        TextView textViewcount;
        TextView textViewCategory;
        PlayPauseView PlayPButton;
        CircularSeekBar seekBar;
        ProgressBar progressBar;
        CardView cardView;

        MyViewHolder(View itemView) {
            super(itemView);
            textViewTitle = itemView.findViewById(R.id.Title);
            textViewcount = itemView.findViewById(R.id.count);
            textViewCategory = itemView.findViewById(R.id.Category);
            PlayPButton = itemView.findViewById(R.id.playPauseBtn);
            seekBar = itemView.findViewById(R.id.seekBar);
            progressBar = itemView.findViewById(R.id.progresslist);
            cardView = itemView.findViewById(R.id.card_view);

            PlayPButton.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void onClick(View v) {
                    // The tapped button changes to colorPrimary, replacing its random color until
                    // the row is bound again.
                    PlayPButton.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    currentposition = getAdapterPosition();
                    // This row's views are attached to the item. When another row becomes current,
                    // previousItem still reaches the old row's icon, seek bar and progress bar.
                    currentItem = list.get(currentposition);
                    currentItem.setSeekBar(seekBar);
                    currentItem.setPlayPauseView(PlayPButton);
                    currentItem.setProgressBar(progressBar);

                    final FirebaseStorage storage = FirebaseStorage.getInstance();
                    // getReferenceFromUrl requires the item's link to be a Firebase Storage URL.
                    // It runs before the screen-type branch.
                    storageRef = storage.getReferenceFromUrl(currentItem.getLink());


                    // in the downloads screen play the local copy instead of streaming
                    if (Objects.equals(context.getClass().getSimpleName(), "Downloads")) {

                        // The file is looked up as external storage plus "/.Ring Box/" plus the
                        // item's full title with extension; for example, ".Ring Box/bell.mp3".
                        Ringtone = new File(Environment.getExternalStorageDirectory() + File.separator + ".Ring Box", currentItem.getTitle());
                        // There are three cases. If playing and the same row is tapped, pause. If
                        // playing and another row is tapped, switch. If nothing is playing, start.
                        if (isPlaying) {

                            if (currentItem == previousItem) {
                                // After this pause isPlaying is false. The next tap on the same row
                                // takes the start branch, which resets and prepares again, so
                                // playback begins from the start.
                                mp.pause();

                                isPlaying = false;
                                currentItem.playPauseView.change(true);
                                currentItem.seekBar.setVisibility(View.INVISIBLE);
                                currentItem.setIsplaying(false);

                            } else {

                                // Switching: the old row gets its play icon back and its seek bar
                                // hidden. The new row shows the pause state while its file is
                                // prepared, and previousItem then points at the new row.
                                isPlaying = true;
                                mp.pause();
                                previousItem.playPauseView.setVisibility(View.VISIBLE);
                                previousItem.seekBar.setVisibility(View.INVISIBLE);
                                previousItem.playPauseView.change(true);
                                currentItem.playPauseView.setVisibility(View.INVISIBLE);
                                currentItem.playPauseView.change(false);
                                currentItem.setIsplaying(true);

                                previousItem = currentItem;

                                try {
                                    // reset returns the player to its idle state, so setDataSource
                                    // accepts a new source after the earlier pause or stop.
                                    mp.reset();
                                    mp.setDataSource(Ringtone.getAbsolutePath());
                                    mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                    mp.prepareAsync();

                                    mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                        public void onPrepared(MediaPlayer mediaPlayer) {
                                            mp.start();
                                            currentItem.seekBar.setVisibility(View.VISIBLE);
                                            currentItem.playPauseView.setVisibility(View.VISIBLE);

                                            StartTime = mp.getCurrentPosition();
                                            // getDuration gives milliseconds. A 30-second file
                                            // sets the seek bar max to 30000, and each 50 ms tick
                                            // moves progress by about 50.
                                            FinalTime = mp.getDuration();

                                            currentItem.seekBar.setMax((int) FinalTime);

                                            Runnable UpdateSongTime = new Runnable() {
                                                @Override
                                                public void run() {

                                                    StartTime = mp.getCurrentPosition();
                                                    currentItem.seekBar.setProgress((int) StartTime);

                                                    // Reposts itself every 50 ms, about 20 updates per
                                                    // second, while the player plays. Each run reads
                                                    // currentItem at that moment, so it moves whichever
                                                    // row is current.
                                                    if (mp.isPlaying()) {
                                                        myHandler.postDelayed(this, 50);
                                                    }
                                                }
                                            };


                                            // Clearing the Handler first removes the updater of an
                                            // earlier play, so only one loop moves the seek bars.
                                            myHandler.removeCallbacksAndMessages(null);
                                            myHandler.postDelayed(UpdateSongTime, 50);
                                        }
                                    });

                                } catch (IOException e) {
                                    e.printStackTrace();
                                    // setDataSource throws IOException when the file cannot be
                                    // opened. The row returns to its play state, so the next tap
                                    // takes the start branch.
                                    isPlaying = false;
                                    currentItem.playPauseView.setVisibility(View.VISIBLE);
                                    currentItem.playPauseView.change(true);
                                    currentItem.setIsplaying(false);
                                }

                            }
                        } else {

                            // Start branch: no prior pause or stop has to be undone. The row shows
                            // the pause state before preparation begins.
                            isPlaying = true;

                            currentItem.playPauseView.setVisibility(View.INVISIBLE);
                            currentItem.playPauseView.change(false);
                            currentItem.setIsplaying(true);
                            previousItem = currentItem;

                            try {
                                // reset here clears whatever source the shared player held from an
                                // earlier play or from MainActivity.
                                mp.reset();
                                mp.setDataSource(Ringtone.getAbsolutePath());
                                mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                mp.prepareAsync();

                                mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                    public void onPrepared(MediaPlayer mediaPlayer) {
                                        mp.start();
                                        currentItem.seekBar.setVisibility(View.VISIBLE);
                                        currentItem.playPauseView.setVisibility(View.VISIBLE);

                                        StartTime = mp.getCurrentPosition();
                                        FinalTime = mp.getDuration();

                                        currentItem.seekBar.setMax((int) FinalTime);

                                        Runnable UpdateSongTime = new Runnable() {
                                            @Override
                                            public void run() {

                                                StartTime = mp.getCurrentPosition();
                                                currentItem.seekBar.setProgress((int) StartTime);

                                                if (mp.isPlaying()) {
                                                    myHandler.postDelayed(this, 50);
                                                }
                                            }
                                        };


                                        myHandler.removeCallbacksAndMessages(null);
                                        myHandler.postDelayed(UpdateSongTime, 50);
                                    }
                                });

                            } catch (IOException e) {
                                e.printStackTrace();
                                isPlaying = false;
                                currentItem.playPauseView.setVisibility(View.VISIBLE);
                                currentItem.playPauseView.change(true);
                                currentItem.setIsplaying(false);
                            }

                        }


                    } else {


                        // This shares the "counter" key with card taps, but the check is modulo 4.
                        // Counter 8 loads an ad and saves 9, while counter 20 matches both checks,
                        // whichever tap reads it.
                        final int count = app_preferences.getInt("counter", 0);
                        // show an interstitial on every fourth counted click
                        if (count != 0 && count % 4 == 0) {


                            AdRequest adRequest = new AdRequest.Builder()
                                    .addTestDevice("F4991C26184E1C3F9D830A34B734F52F")
                                    .build();

                            mInterstitialAd.loadAd(adRequest);
                            Log.d("count", String.valueOf(count));
                        }
                        editor = app_preferences.edit();
                        editor.putInt("counter", count + 1);
                        editor.apply();



                        // Same three cases as the local branch. Here the progress bar also covers
                        // the gap while the URL is resolved and the stream buffers.
                        if (isPlaying) {

                            if (currentItem == previousItem) {
                                mp.pause();

                                isPlaying = false;
                                currentItem.playPauseView.change(true);
                                currentItem.setIsplaying(false);
                                currentItem.seekBar.setVisibility(View.INVISIBLE);
                                // The progress bar is hidden as well, because the pause may come
                                // while the stream is still buffering.
                                currentItem.progressBar.setVisibility(View.INVISIBLE);

                            } else {


                                isPlaying = true;
                                mp.pause();
                                // The old row's progress bar is cleared too, in case it was still
                                // loading when the switch happened.
                                previousItem.progressBar.setVisibility(View.INVISIBLE);
                                previousItem.playPauseView.setVisibility(View.VISIBLE);
                                previousItem.seekBar.setVisibility(View.INVISIBLE);
                                previousItem.playPauseView.change(true);
                                currentItem.playPauseView.setVisibility(View.INVISIBLE);
                                currentItem.progressBar.setVisibility(View.VISIBLE);
                                currentItem.playPauseView.change(false);
                                currentItem.setIsplaying(true);

                                previousItem = currentItem;


                                //get the file from storage
                                storageRef.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                    @Override
                                    public void onSuccess(Uri uri) {

                                        try {
                                            mp.reset();

                                            // The context-and-URI overload lets the player stream
                                            // from the resolved download URL.
                                            mp.setDataSource(context, uri);
                                            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                            mp.prepareAsync();

                                            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                                public void onPrepared(MediaPlayer mediaPlayer) {
                                                    // Paused again during the URL lookup or buffering.
                                                    if (!isPlaying) {
                                                        return;
                                                    }
                                                    currentItem.progressBar.setVisibility(View.INVISIBLE);


                                                    mp.start();
                                                    currentItem.seekBar.setVisibility(View.VISIBLE);
                                                    currentItem.playPauseView.setVisibility(View.VISIBLE);

                                                    StartTime = mp.getCurrentPosition();
                                                    FinalTime = mp.getDuration();

                                                    currentItem.seekBar.setMax((int) FinalTime);

                                                    Runnable UpdateSongTime = new Runnable() {
                                                        @Override
                                                        public void run() {

                                                            StartTime = mp.getCurrentPosition();
                                                            currentItem.seekBar.setProgress((int) StartTime);

                                                            if (mp.isPlaying()) {
                                                                myHandler.postDelayed(this, 50);
                                                            }
                                                        }
                                                    };


                                                    myHandler.removeCallbacksAndMessages(null);
                                                    myHandler.postDelayed(UpdateSongTime, 50);
                                                }
                                            });

                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }).addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception exception) {
                                        // The row goes back to play, so the next tap on any row
                                        // takes the start branch.
                                        isPlaying = false;
                                        currentItem.progressBar.setVisibility(View.INVISIBLE);
                                        currentItem.playPauseView.setVisibility(View.VISIBLE);
                                        currentItem.playPauseView.change(true);
                                        currentItem.setIsplaying(false);

                                        // The failure message is only logged; the row has already
                                        // returned to its play state above.
                                        Log.i("loadfail", exception.getMessage());


                                    }
                                });


                            }
                        } else {

                            isPlaying = true;

                            currentItem.playPauseView.setVisibility(View.INVISIBLE);
                            // The progress bar shows from the tap until onPrepared, which covers
                            // both the URL lookup and buffering.
                            currentItem.progressBar.setVisibility(View.VISIBLE);
                            currentItem.playPauseView.change(false);
                            currentItem.setIsplaying(true);


                            previousItem = currentItem;


                            //get the file from storage
                            storageRef.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                @Override
                                public void onSuccess(Uri uri) {

                                    try {


                                        mp.reset();

                                        mp.setDataSource(context, uri);
                                        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                        mp.prepareAsync();

                                        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                            public void onPrepared(MediaPlayer mediaPlayer) {
                                                if (!isPlaying) {
                                                    return;
                                                }
                                                // Loading is over here, so the spinner gives way to
                                                // the seek bar just before playback starts.
                                                currentItem.progressBar.setVisibility(View.INVISIBLE);
                                                currentItem.seekBar.setVisibility(View.VISIBLE);
                                                mp.start();
                                                currentItem.playPauseView.setVisibility(View.VISIBLE);

                                                StartTime = mp.getCurrentPosition();
                                                FinalTime = mp.getDuration();

                                                currentItem.seekBar.setMax((int) FinalTime);

                                                Runnable UpdateSongTime = new Runnable() {
                                                    @Override
                                                    public void run() {

                                                        StartTime = mp.getCurrentPosition();
                                                        currentItem.seekBar.setProgress((int) StartTime);

                                                        if (mp.isPlaying()) {
                                                            myHandler.postDelayed(this, 50);
                                                        }
                                                    }
                                                };


                                                myHandler.removeCallbacksAndMessages(null);
                                                myHandler.postDelayed(UpdateSongTime, 50);
                                            }
                                        });

                                    } catch (IOException e) {
                                        // Only the stack trace is printed here; this catch changes
                                        // none of the playback fields.
                                        e.printStackTrace();
                                    }

                                }
                            }).addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception exception) {
                                    isPlaying = false;
                                    currentItem.progressBar.setVisibility(View.INVISIBLE);
                                    currentItem.playPauseView.setVisibility(View.VISIBLE);
                                    currentItem.playPauseView.change(true);
                                    currentItem.setIsplaying(false);


                                    Log.i("loadfail", exception.getMessage());

                                }
                            });
                        }

                    }

                    // previousItem is non-null at this point. Every branch either set it to
                    // currentItem or found it equal to currentItem.
                    Log.d("previousitem", "" + previousItem.getPosition());
                    Log.d("ccpreviousitem", "" + currentItem.getPosition());
                    Log.d("previousitem", "" + isPlaying);
                    // Each play tap replaces the completion listener. It reads currentItem when
                    // playback ends, so it resets whichever row is current then.
                    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // Here mp is the callback's parameter, which shadows the static field.
                            // The seek bar updater ends by itself because isPlaying() is then
                            // false.
                            mp.pause();
                            currentItem.playPauseView.change(true);
                            currentItem.seekBar.setVisibility(View.INVISIBLE);


                            currentItem.setIsplaying(false);
                            // With the flag cleared, the next tap on any row takes the start
                            // branch, which resets and prepares again from the beginning.
                            isPlaying = false;
                        }
                    });
                }
            });
        }
    }
}
