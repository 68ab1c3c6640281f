/*
 * Main activity that fills a Room table from a bundled JSON asset on first launch, then shows a
 * loading fragment and swaps list fragments into one shared container. setUpMainScreen binds the
 * views, colours the status bar and calls getJsonPojo. getJsonPojo parses the asset into pojo and,
 * while a SharedPreferences flag is still true, calls makeDB, which inserts one Mods row per entry
 * on a worker thread that the caller waits on. The list buttons call startFragment with 0 or 1; it
 * passes that choice to ListFragment as an argument and flips which dark button is visible.
 */
package mod.tweny.one;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.SkuDetails;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;

import mod.tweny.one.database.App;
import mod.tweny.one.database.Mods;
import mod.tweny.one.database.ModsDao;
import mod.tweny.one.model.BaseActivity;

/**
 * Main screen activity. BaseActivity calls complete() to wire up the UI and showPaywall() to add
 * a fragment; it passes billing details to sku().
 */
public class PepperMi1nt11 extends BaseActivity {

    /**
     * The two Dark layouts are shown or hidden by startFragment, while plusButton, closeButton and
     * smallButtonsContainer switch together between the open and closed menu states.
     */
    RelativeLayout wholeListButton, crownListButton, wholeListButtonDark, crownListButtonDark, plusButton, smallButtonsContainer, closeButton;

    /**
     * Null until getJsonPojo parses the asset; makeDB's worker thread reads its list, so parsing
     * must succeed before seeding.
     */
    PojoJson pojo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // sku() writes into this holder, so it has to exist before the first sku() call.
        mutableLiveData = new MutableLiveData<>();
    }

    @Override
    public void complete() {
        setUpMainScreen();
    }

    @Override
    public void showPaywall() {
        // Adds rather than replaces, so the paywall fragment sits on top of whatever fragment
        // already fills the list container.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setReorderingAllowed(false)
                .add(R.id.ma_list_fragment_container, new BelivingFragment())
                .commit();
    }

    @Override
    protected void sku(SkuDetails skuDetails) {
        // setValue must run on the main thread, and active observers are notified at once.
        mutableLiveData.setValue(skuDetails);
    }


    private void setUpMainScreen() {

        wholeListButton = findViewById(R.id.ma_whole_list);
        crownListButton = findViewById(R.id.ma_crown_list);
        wholeListButtonDark = findViewById(R.id.ma_whole_list_dark);
        crownListButtonDark = findViewById(R.id.ma_crown_list_dark);
        plusButton = findViewById(R.id.ma_plus_button);
        smallButtonsContainer = findViewById(R.id.ma_small_buttons_container);
        closeButton = findViewById(R.id.ma_close_button);

        Window w = getWindow();

        // The status bar colour set next only takes effect while the window draws system bar
        // backgrounds.
        w.setFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
                WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.setStatusBarColor(Color.BLACK);
        // Runs before the loading fragment is committed, and blocks until first-launch seeding
        // finishes because makeDB joins its thread.
        getJsonPojo();

        //get the loading screen
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Replace removes whatever is already in the container, so the loading fragment stays
        // alone there until a list button is pressed.
        ft.replace(R.id.ma_list_fragment_container, new LoadingFragment());
        ft.commit();


        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the menu hides the plus button and shows the close button; closeButton's
                // handler reverses all three.
                smallButtonsContainer.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.VISIBLE);
                plusButton.setVisibility(View.GONE);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smallButtonsContainer.setVisibility(View.GONE);
                closeButton.setVisibility(View.GONE);
                plusButton.setVisibility(View.VISIBLE);
            }
        });

        wholeListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFragment(0);
            }
        });

        crownListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFragment(1);
            }
        });
    }

    public void getJsonPojo() {

        //MAKE THE DB ONLY ONCE
        SharedPreferences preferences = getSharedPreferences("fillOnce", MODE_PRIVATE);
        // Defaults to true, so a fresh install seeds the table once; the flag is set to false at
        // the end of this method.
        boolean fillOnceBoolean = preferences.getBoolean("fillOnce", true);

        try {
            InputStream is = getAssets().open("miao00u.json");

            // The buffer is sized from available() and filled by a single read call.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            String json = new String(buffer, "UTF-8");

            Gson gson = new Gson();
            pojo = gson.fromJson(json, PojoJson.class);

            // Only the first launch inserts rows; later launches still parse the asset, so pojo is
            // filled every time.
            if (fillOnceBoolean) {
                makeDB();
            }

        } catch (IOException | InterruptedException ex) {
            ex.printStackTrace();
        }

        // Runs after the try, so the flag is cleared whether or not reading, parsing or seeding
        // threw.
        preferences.edit().putBoolean("fillOnce", false).apply();
    }

    private void makeDB() throws InterruptedException {

        // The inserts run on this thread, and join() below makes the caller wait for it, so every
        // row has been written by the time makeDB returns.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                //setup the dao
                ModsDao modsDao = App.getInstance().getDatabase().modsDao();
                // One Mods object is reused for every row; each insert binds its current field
                // values immediately, so overwriting it on the next pass does not change stored
                // rows.
                Mods mods = new Mods();

                //make the database
                for (int n = 0; n < pojo.getList().size(); n++) {

                    // The list index becomes the primary key: three entries give rows 0, 1 and 2,
                    // each with hasCrown false. Inserting over existing rows would abort on the
                    // first duplicate position.
                    mods.position = n;
                    mods.name = pojo.getList().get(n).getName();
                    mods.description = pojo.getList().get(n).getDescription();
                    mods.imagename = pojo.getList().get(n).getImagename();
                    mods.filename = pojo.getList().get(n).getFilename();
                    mods.hasCrown = false;

                    modsDao.insert(mods);
                }

            }
        });
        thread.start();
        thread.join();
    }

    public void startFragment(int whichList) {

        // 0 is whole list
        // 1 is crown list
        Fragment mf = new ListFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        ft.replace(R.id.ma_list_fragment_container, mf);
        Bundle bundle = new Bundle();
        // The arguments are attached before commit runs, so ListFragment can read fragmentToStart
        // when it is created.
        bundle.putInt("fragmentToStart", whichList);
        mf.setArguments(bundle);
        ft.commit();

        // Any value other than 0 takes the crown branch; in both branches, the dark button left
        // visible belongs to the list that is not on screen.
        if (whichList == 0) {
            wholeListButtonDark.setVisibility(View.GONE);
            crownListButtonDark.setVisibility(View.VISIBLE);
        } else {
            wholeListButtonDark.setVisibility(View.VISIBLE);
            crownListButtonDark.setVisibility(View.GONE);
        }
    }

    public void showButton() {
        final RelativeLayout floatingActionButton = findViewById(R.id.ma_plus_button);
        // The button becomes VISIBLE only in onAnimationEnd, after the 20 ms fade to full alpha
        // finishes.
        floatingActionButton.animate().alpha(1.0f).setDuration(20L)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        floatingActionButton.setVisibility(View.VISIBLE);
                    }
                });
    }


}
