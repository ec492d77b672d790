/*
 * Hosts the main screen: a toolbar, a TabFragment in containerView and a left navigation drawer
 * whose rows come live from the Firestore departments collection. Tapping a row either swaps in a
 * new TabFragment for the chosen table name, opens Downloads, shares the app or shows the rating
 * dialog. Fragment swaps are deferred: selectItem stores mPendingRunnable and closes the drawer,
 * and the drawer's onDrawerClosed posts it through mHandler. The adapter listens only between
 * onStart and onStop. The activity also handles the storage permission, periodic rating prompts
 * kept in the default SharedPreferences, and double-Back to exit.
 */
package com.quarolor.ko_tech.ringtonesbox;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.firebase.ui.firestore.FirestoreRecyclerAdapter;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Query;

import java.io.File;

public class MainActivity extends AppCompatActivity {

    private DrawerLayout drawerLayout;
    Bundle bundle;
    ProgressBar progressBar;
    private RecycleViewHolder.MyViewHolder holder;
    public static RecyclerView mDrawerList;
    Toolbar toolbar;
    SharedPreferences app_preferences;
    Handler mHandler;
    Runnable mPendingRunnable;
    FirebaseFirestore db;
    FirestoreRecyclerAdapter adapter;
    /**
     * Name of the department table passed to TabFragment. It is set by drawer clicks and also by
     * the default branch of onBindViewHolder.
     */
    String table = "";
    /**
     * Adapter position of the last tapped drawer row. It starts at 0, so the first row is
     * highlighted until another row is tapped.
     */
    int row_index;
    SharedPreferences.Editor editor;
    /**
     * True for 2000 ms after the first Back press; a second press within that window exits.
     */
    boolean doubleBackToExitPressedOnce = false;

    boolean RateDone = false;
    /**
     * Static player that is paused when a drawer row is tapped. It is a different object from
     * RecycleViewHolder.mp, which the lifecycle methods stop.
     */
    public static MediaPlayer mp = new MediaPlayer();
    FragmentManager mFragmentManager;
    FragmentTransaction mFragmentTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        
        // Initializes the Mobile Ads SDK with this app's ID.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        toolbar = findViewById(R.id.toolbar);
        progressBar = findViewById(R.id.loading);
        setSupportActionBar(toolbar);


        drawerLayout = findViewById(R.id.drawer);

        mFragmentManager = getSupportFragmentManager();
        mFragmentTransaction = mFragmentManager.beginTransaction();
        // The initial fragment gets no arguments, so no table name reaches it until a drawer row
        // is chosen.
        mFragmentTransaction.replace(R.id.containerView, new TabFragment()).commit();

        //for left drawer
        mDrawerList = findViewById(R.id.left_drawer);
        mDrawerList.setLayoutManager(new LinearLayoutManager(this));
        db = FirebaseFirestore.getInstance();
        // Rows follow each document's id field in ascending order. Each document maps to
        // Departments, whose name alone decides the row's icon and click behaviour.
        Query query = db.collection("departments").orderBy("id", Query.Direction.ASCENDING);
        FirestoreRecyclerOptions<Departments> options = new FirestoreRecyclerOptions.Builder<Departments>()
                .setQuery(query, Departments.class)
                .build();
        adapter = new FirestoreRecyclerAdapter<Departments, DepartmentHolder>(options) {
            @Override
            @NonNull
            public DepartmentHolder onCreateViewHolder(ViewGroup parent, int i) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nav_row, parent, false);
                return new DepartmentHolder(view);
            }

            @Override
            public void onBindViewHolder(DepartmentHolder holder, final int position, final Departments model) {

                // The label comes straight from the document's name field. A null name would make
                // the string switch below throw.
                holder.textViewName.setText(model.getName());
                Log.d("refresh", "refreshed again");
                // Names are matched exactly and case-sensitively, and any name not listed gets the
                // generic collection icon. Only the Downloads row makes its separator visible.
                switch (model.getName()) {
                    case "Top Downloads":
                        holder.imageViewIcon.setImageResource(R.drawable.ic_favorite);
                        break;
                    case "Downloads":
                        holder.imageViewIcon.setImageResource(R.drawable.ic_downloads);
                        holder.view.setVisibility(View.VISIBLE);
                        break;
                    case "Samsung":
                        holder.imageViewIcon.setImageResource(R.drawable.ic_samsung);
                        break;
                    case "Miui":
                        holder.imageViewIcon.setImageResource(R.drawable.ic_miui);
                        break;
                    case "Xperia":
                        holder.imageViewIcon.setImageResource(R.drawable.ic_xperia);
                        break;
                    case "Nexus":
                        holder.imageViewIcon.setImageResource(R.drawable.ic_nexus);
                        break;
                    case "Lg":
                        holder.imageViewIcon.setImageResource(R.drawable.ic_lg);
                        break;
                    case "Iphone":
                        holder.imageViewIcon.setImageResource(R.drawable.ic_apple);
                        break;
                    case "OnePlus":
                        holder.imageViewIcon.setImageResource(R.drawable.ic_oneplus);
                        break;
                    case "Oppo":
                        holder.imageViewIcon.setImageResource(R.drawable.ic_oppo);
                        break;
                    case "Huawei":
                        holder.imageViewIcon.setImageResource(R.drawable.ic_huawei);
                        break;
                    case "Nokia":
                        holder.imageViewIcon.setImageResource(R.drawable.ic_nokia);
                        break;
                    case "Htc":
                        holder.imageViewIcon.setImageResource(R.drawable.ic_htc);
                        break;
                    case "RateMe":
                        holder.imageViewIcon.setImageResource(R.drawable.ic_rate);
                        break;
                    case "ShareApp":
                        holder.imageViewIcon.setImageResource(R.drawable.ic_share);
                        break;
                    default:
                        table = model.getName().toLowerCase();
                        holder.imageViewIcon.setImageResource(R.drawable.collection_logo);
                }

                // A new listener is attached on every bind, capturing this row's position and
                // model.
                holder.cardView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Recording the position and rebinding every row moves the highlight,
                        // applied at the end of onBindViewHolder, to this row.
                        row_index = position;
                        notifyDataSetChanged();
                        if (mp.isPlaying()) {
                            mp.pause();
                        }

                        switch (model.getName()) {
                            case "Top Downloads":

                                // Top Downloads keeps its exact spelling as the table name,
                                // whereas the default branch lowercases the name.
                                table = "Top Downloads";
                                selectItem(table);//for main recycle view
                                toolbar.setTitle(table);

                                break;
                            case "Downloads":
                                // Downloads is a separate activity, so the drawer is not closed
                                // and no fragment swap is queued.
                                Intent intent = new Intent(getApplicationContext(), Downloads.class);
                                startActivity(intent);
                                break;
                            case "ShareApp":

                                Intent sendIntent = new Intent();
                                sendIntent.setAction(Intent.ACTION_SEND);
                                // Shares a store-page link built from this app's package name as
                                // plain text, through a chooser.
                                String appPackageName = getApplicationContext().getPackageName();
                                String sAux = "http://play.google.com/store/apps/details?id=";
                                sendIntent.setType("text/plain");
                                sAux = sAux + appPackageName;
                                sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, sAux);
                                startActivity(Intent.createChooser(sendIntent, "Share App to Your Friends"));
                                break;
                            case "RateMe":
                                AskForRating();
                                break;
                            default:
                                table = model.getName().toLowerCase();//the table name is the lowercased department name
                                selectItem(table);//for main recycle view
                                // For example, a row named Samsung loads table samsung while the
                                // toolbar shows Samsung.
                                toolbar.setTitle(model.getName());
                        }
                    }
                });
                if (row_index == position) { //changes the setting of tab to highlight it as clicked
                    holder.cardView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    holder.textViewName.setTextColor(getResources().getColor(R.color.colorPrimaryDark));

                } else {
                    holder.cardView.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    holder.textViewName.setTextColor(getResources().getColor(R.color.colorPrimaryDark));

                }
            }

            @Override
            public void onError(FirebaseFirestoreException e) {
                // Query failures are only logged here.
                Log.e("error", e.getMessage());
            }

            @Override
            public int getItemViewType(int position) {
                // Each position becomes its own view type, so row views are never recycled between
                // positions.
                return position;
            }
        };

        mDrawerList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The spinner is hidden as soon as the adapter is attached. Rows arrive after onStart
        // starts the adapter listening.
        progressBar.setVisibility(View.INVISIBLE);


        app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = app_preferences.edit();

        // RateDone defaults to false and becomes true only after the dialog's Done button is
        // pressed.
        RateDone = app_preferences.getBoolean("RateDone", RateDone);
        //to manage asking for Rating occasionally
        if (!RateDone) {
            try {
                // The counter counts the launches before this one. The first launch reads 0 and
                // stores 1, so the prompt first appears on the 11th launch (reading 10), then on
                // the 21st, and so on.
                int run_counter = app_preferences.getInt("counter", 0);
                if (run_counter != 0 && run_counter % 10 == 0) {
                    AskForRating();
                }
                editor = app_preferences.edit();
                editor.putInt("counter", run_counter + 1);
                editor.apply();
            } catch (Exception e) {

            }
        }
        // isReadStorageAllowed tests WRITE_EXTERNAL_STORAGE. When the permission is missing, the
        // answer to the request arrives in onRequestPermissionsResult.
        if (!isReadStorageAllowed()) {
            //If permission is not granted, request it
            requestStoragePermission();

        }
        // This is the same hidden folder that Downloads lists. mkdirs reports failure by returning
        // false, which is ignored here, and the folder is created again once the permission is
        // granted.
        File createDir = new File(Environment.getExternalStorageDirectory(), ".Ring Box");
        createDir.mkdirs();
        mHandler = new Handler();
        // Closing the drawer runs the fragment swap queued by selectItem once, then clears it so
        // later closes do nothing.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            public void onDrawerClosed(View view) {
                if (mPendingRunnable != null) {
                    mHandler.post(mPendingRunnable);
                    mPendingRunnable = null;
                }
            }

            public void onDrawerOpened(View view) {
                super.onDrawerOpened(view);
            }
        };
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        // The drawer starts open, so the department list is the first thing shown.
        drawerLayout.openDrawer(Gravity.START);
    }

    /**
     * Request code that ties requestPermissions to onRequestPermissionsResult.
     */
    private int STORAGE_PERMISSION_CODE = 23;

    //to get permission from the user to read external storage
    private boolean isReadStorageAllowed() {//checks it permission is already granted
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        //permission is granted
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Sends the write-storage request with STORAGE_PERMISSION_CODE; the reply comes asynchronously
     * to onRequestPermissionsResult.
     */
    private void requestStoragePermission() {
        // display dialogue asking for permission
        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        //requesting permission
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);

    }

    @Override
    // is called after the user answers the permission request
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only a granted answer to this activity's own request code creates the folder. A denial,
        // or a cancelled request with empty grantResults, does nothing.
        if (requestCode == STORAGE_PERMISSION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                File createDir = new File(Environment.getExternalStorageDirectory(), ".Ring Box");
                createDir.mkdirs();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // if the user press backk more than once the App will exit
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        // The first press opens the drawer, shows a warning and arms the flag. The delayed
        // runnable disarms it after 2000 ms, so two presses further apart than that do not exit.
        this.doubleBackToExitPressedOnce = true;
        drawerLayout.openDrawer(Gravity.START);
        Toast.makeText(this, "Press again to exit", Toast.LENGTH_SHORT).show();

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * Adds topPadding above one item only, the third from the end: with 10 items, position 7 is
     * offset and all other items are left untouched.
     */
    public class BottomPaddingDecoration extends RecyclerView.ItemDecoration {
        private final int topPadding;
        Context context;

        public BottomPaddingDecoration(int topPadding, Context context) {
            this.topPadding = topPadding;
            this.context = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            final int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams())
                    .getViewLayoutPosition();
            if (itemPosition == parent.getAdapter().getItemCount() - 3) {
                outRect.set(0, topPadding, 0, 0);
            }


        }

    }

    /**
     * Builds the rating dialog. Rate it opens the store app by its market URI and falls back to
     * the web page if no activity handles that URI. Only Done sets and saves RateDone, which stops
     * future prompts, and Cancel just closes the dialog.
     */
    private void AskForRating() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder.setTitle("Please rate Us");
        builder.setIcon(R.drawable.ic_rate);
        builder.setMessage("Thanks for using this free app. Please take a moment to rate it.");
        builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        // Negative Button
        builder.setNegativeButton("Rate it", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                final String appName = getApplicationContext().getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appName)));
                }

            }
        });

        // Neutral Button
        builder.setNeutralButton("Done", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                Toast.makeText(MainActivity.this, "Thanks for rating this app", Toast.LENGTH_LONG).show();
                RateDone = true;
                editor.putBoolean("RateDone", RateDone);
                editor.apply();
            }
        });
                // Now Show the Alert Dialog
                builder.show();

    }
    /**
     * Queues the swap to a new TabFragment instead of doing it now; the fragment's arguments carry
     * the table under the key table. The swap runs only when onDrawerClosed fires. Choosing again
     * before then replaces the queued runnable, so only the latest choice is applied.
     */
    private void selectItem(final String table) {

        mPendingRunnable = new Runnable() {
            @Override
            public void run() {
                bundle = new Bundle();
                FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
                TabFragment fragment = new TabFragment();
                bundle.putString("table", table);
                fragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.containerView, fragment);
                fragmentTransaction.commit();

            }
        };
        drawerLayout.closeDrawers();
    }

    @Override
    protected void onPause() {
        // Stops the shared RecycleViewHolder player, without resetting it, when the screen is
        // paused.
        if (RecycleViewHolder.mp.isPlaying()) {
            RecycleViewHolder.mp.stop();
        }
        super.onPause();
    }
    @Override
    public void onStart() {
        super.onStart();

        // The Firestore adapter receives updates only between startListening here and
        // stopListening in onStop.
        adapter.startListening();
    }

    @Override
    public void onStop() {
        super.onStop();
        adapter.stopListening();

        if (RecycleViewHolder.mp.isPlaying()) {

            RecycleViewHolder.mp.stop();
        }

    }
    /**
     * Caches the icon, label, card and separator views of one nav_row.
     */
    public class DepartmentHolder extends RecyclerView.ViewHolder {
        ImageView imageViewIcon;
        TextView textViewName;
        CardView cardView;
        View view;

        public DepartmentHolder(View itemView) {
            super(itemView);
            imageViewIcon = itemView.findViewById(R.id.naviicon);
            textViewName = itemView.findViewById(R.id.navitv);
            cardView = itemView.findViewById(R.id.card_view);
            view=itemView.findViewById(R.id.separatorView);

        }


    }
}
