package com.quarolor.ko_tech.ringtonesbox;

import android.os.Environment;
import android.widget.ProgressBar;

import com.ohoussein.playpause.PlayPauseView;

import java.io.File;

import me.tankery.lib.circularseekbar.CircularSeekBar;

/**
 * One ringtone: a document of a department's table, or a file of the ".Ring Box" folder. The row's
 * widgets are kept on it while it plays, so that another row can reset them.
 */
public class RingtonesItems {
    private String title;
    private String link;
    private String type;
    private String device;
    private int count;
    private int position;
    private int viewType;
    private boolean isplaying;
    CircularSeekBar seekBar;
    PlayPauseView playPauseView;
    ProgressBar progressBar;

    public RingtonesItems() {
        //empty constructor needed
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Points the link at the file of this title in the ".Ring Box" folder.
     */
    public void setLink() {
        link = Environment.getExternalStorageDirectory() + File.separator + ".Ring Box" + File.separator + title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPosition() {
        return position;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setIsplaying(boolean isplaying) {
        this.isplaying = isplaying;
    }

    public void setSeekBar(CircularSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    public void setPlayPauseView(PlayPauseView playPauseView) {
        this.playPauseView = playPauseView;
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }
}
