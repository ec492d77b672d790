/*
 * Shows a three-slide onboarding flow with AppIntro and opens MainActivity when the user taps
 * Done. The storage permission request is attached to the second slide, which asks the user to
 * allow media access.
 */
package com.quarolor.ko_tech.ringtonesbox;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.github.paolorotolo.appintro.AppIntro;
import com.github.paolorotolo.appintro.AppIntroFragment;

public class IntroActivity extends AppIntro {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addSlide(AppIntroFragment.newInstance("Welcome to RingTones Box App", "All Devices RingTones In One App", R.mipmap.ic_logo, getResources().getColor(R.color.colorPrimaryDark )));

        addSlide(AppIntroFragment.newInstance("Allow Media Permission !!", "Please ensure to Allow Media permission To Use This App Features ", R.drawable.permission, getResources().getColor(R.color.colorPrimaryDark )));

        addSlide(AppIntroFragment.newInstance("Congratulations", "All Done,We Hope You Enjoy These Free App", R.mipmap.ic_logo, getResources().getColor(R.color.colorPrimaryDark )));
       // Requests WRITE_EXTERNAL_STORAGE through AppIntro, tied to slide number 2, the permission
       // slide. MainActivity checks it again and requests it if it is still missing.
       askForPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        setBarColor(Color.parseColor("#E6df44"));
        setProgressButtonEnabled(true);
        setFlowAnimation();
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        // Do something when users tap on Done button.
        Intent mainActivity = new Intent(this, MainActivity.class);
        startActivity(mainActivity);
        // Finishing removes the intro from the back stack, so pressing Back in MainActivity does
        // not return to it.
        finish();
    }

    @Override
    public void onSlideChanged(@Nullable Fragment oldFragment, @Nullable Fragment newFragment) {
        super.onSlideChanged(oldFragment, newFragment);
    }
}
