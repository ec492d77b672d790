/*
 * Lists the files in the hidden .Ring Box folder on external storage and shows them in a
 * RecyclerView through RecycleViewHolder, or shows an empty-state text when there are none.
 * onCreate calls GetFiles to build RingtonesItems from the file names, tags each one with view
 * type 1 and hands the list to the adapter. onPause and onStop stop and reset the static player
 * RecycleViewHolder.mp, which the adapter shares.
 */
package com.quarolor.ko_tech.ringtonesbox;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Downloads extends AppCompatActivity {

    RecycleViewHolder recycleViewHolder;

    List<RingtonesItems> FilesInFolder=new ArrayList<>();
    TextView emptyView;
    RecyclerView recyclerView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloads);

        // If GetFiles throws, for example when listFiles returns null, the exception is swallowed.
        // FilesInFolder then stays the empty list it was initialized with, so the empty view is
        // shown.
        try {
            FilesInFolder = GetFiles(Environment.getExternalStorageDirectory() + File.separator + ".Ring Box");
        }
        catch (Exception e){
        }


        recyclerView= findViewById(R.id.my_recycler_view);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        emptyView=findViewById(R.id.empty_view);
        //to check if list is empty or not
        if (FilesInFolder.size()== 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }


        List<RingtonesItems> mylist = new ArrayList<>();

        for(int i=0;i<FilesInFolder.size();i++)
        {
            RingtonesItems mysongs=FilesInFolder.get(i);
            mysongs.setViewType(1);
            mylist.add(mysongs);
        }

        recycleViewHolder=new RecycleViewHolder(mylist,this);

        recyclerView.setAdapter(recycleViewHolder);

    }

    /**
     * Creates the folder first if it is absent, so a first visit lists an empty folder. It then
     * builds one item per entry, titled with its file name, in whatever order listFiles returns.
     */
    public List<RingtonesItems> GetFiles(String DirectoryPath) {
        List<RingtonesItems> tracks=new ArrayList<>();
        RingtonesItems newSong;
        File f = new File(DirectoryPath);

        f.mkdirs();
        File[] files = f.listFiles();

        for (File file : files){
            newSong=new RingtonesItems();
            newSong.setTitle(file.getName());
            newSong.setLink();

            tracks.add(newSong);
        }

        return tracks;
    }
    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Only a player that is playing is stopped and reset, and any exception the player
            // throws here is ignored.
            if (RecycleViewHolder.mp.isPlaying()) {
                RecycleViewHolder.mp.stop();
                RecycleViewHolder.mp.reset();
            }
        }
        catch (Exception e){

        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        try {
            if (RecycleViewHolder.mp.isPlaying()) {
                RecycleViewHolder.mp.stop();
                RecycleViewHolder.mp.reset();
            }
        }
        catch (Exception e){

        }
    }
}
