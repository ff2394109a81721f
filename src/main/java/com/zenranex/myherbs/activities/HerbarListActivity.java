/*
 * Lists the stored herbs and lets the user reorder, filter and open them. onCreate opens the data
 * source, fills a CustomListHerbsAdapter with HerbRowItems in R.id.action_oldest order, and
 * attaches a SwipeDetector that shares the list and the data source. Each sort or category choice
 * builds a fresh adapter, sets it on the list and hands it to the swipe detector, so both work on
 * the same rows. Tapping a row or the floating button starts ShowHerbActivity with an id extra.
 * The data source is closed in onPause and reopened in onResume.
 */
package com.zenranex.myherbs.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.zenranex.myherbs.R;
import com.zenranex.myherbs.adapters.CustomListHerbsAdapter;
import com.zenranex.myherbs.data.Category;
import com.zenranex.myherbs.data.Herb;
import com.zenranex.myherbs.data.HerbRowItem;
import com.zenranex.myherbs.db.HerbsDataSource;
import com.zenranex.myherbs.utils.SwipeDetector;

import java.util.ArrayList;
import java.util.List;

public class HerbarListActivity extends AppCompatActivity {
    private static String LOG_TAG = "StatisticsActivity";

    /**
     * Handles touches on the list; each adapter set by the menu handlers is passed to it through
     * setAdapter.
     */
    private SwipeDetector swipeDetector;

    private ListView listView;
    private CustomListHerbsAdapter herbsAdapter;
    private Spinner popupSpinner;

    private HerbsDataSource datasource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_herbar_list);
        if (isFirstTime()) {
        }
        datasource = new HerbsDataSource(this);
        datasource.open();
        listView = findViewById(R.id.list_herbs);
        // The initial order matches the R.id.action_oldest menu choice.
        herbsAdapter = new CustomListHerbsAdapter(HerbarListActivity.this, R.layout.list_item, getHerbsFromDB(R.id.action_oldest));
        listView.setAdapter(herbsAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> myAdapter, View myView, int myItemInt, long mylng) {
                // The adapter's item at the tapped position supplies the id sent to
                // ShowHerbActivity.
                HerbRowItem selectedFromList = herbsAdapter.getItem(myItemInt);
                // Open edit activity
                Intent intent = new Intent(HerbarListActivity.this, ShowHerbActivity.class);
                intent.putExtra("id", Long.valueOf(selectedFromList.getId()));
                HerbarListActivity.this.startActivity(intent);
            }
        });
        // Built with the list and the open data source; it is not handed the initial adapter here,
        // only the adapters set later through setAdapter.
        swipeDetector = new SwipeDetector(this, listView, datasource);
        listView.setOnTouchListener(swipeDetector);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAddNewClick(view);
            }
        });
    }

    /**
     * Builds rows for one category, matched by the text of the chosen Category value, using the
     * same photo rule as getHerbsFromDB.
     */
    public List<HerbRowItem> getHerbsOfCategoryFromDB(String category) {
        List<Herb> herbsFromDB = datasource.getAllFilteredHerbs(category);
        List<HerbRowItem> rowItems = new ArrayList<HerbRowItem>();
        for (Herb h : herbsFromDB) {
            HerbRowItem item = HerbRowItem.getHerbRowItemFromHerb(h);
            if (h.getImgPathPhoto() != null && h.getImgPathPhoto().length() > 1) {
                item.setPhotoSet(true);
            } else {
                item.setPhotoSet(false);
            }
            rowItems.add(item);
        }
        return rowItems;
    }

    /**
     * Callers must pass one of the five sort menu ids, because no other case loads a list before
     * the loop.
     */
    public List<HerbRowItem> getHerbsFromDB(int sortID) {
        List<Herb> herbsFromDB = null;
        switch (sortID) {
            case R.id.action_oldest:
                herbsFromDB = datasource.getAllHerbs();
                break;
            case R.id.action_newest:
                herbsFromDB = datasource.getFromNewestHerbs();
                break;
            case R.id.action_asc:
                herbsFromDB = datasource.getAscendingHerbs();
                break;
            case R.id.action_desc:
                herbsFromDB = datasource.getDescendingHerbs();
                break;
            case R.id.action_photo:
                herbsFromDB = datasource.getWithoutPhotoHerbs();
                break;

        }
        List<HerbRowItem> rowItems = new ArrayList<HerbRowItem>();
        for (Herb h : herbsFromDB) {
            HerbRowItem item = HerbRowItem.getHerbRowItemFromHerb(h);
            // photoSet is true only when the stored photo path is longer than one character.
            if (h.getImgPathPhoto() != null && h.getImgPathPhoto().length() > 1) {
                item.setPhotoSet(true);
            } else {
                item.setPhotoSet(false);
            }
            rowItems.add(item);
        }
        return rowItems;
    }

    public void onAddNewClick(View view) {
        Intent intent = new Intent(HerbarListActivity.this, ShowHerbActivity.class);
        // Sends -1 where a row tap sends the row's id.
        intent.putExtra("id", Long.valueOf("-1"));
        startActivity(intent);
    }

    /**
     * Reads the RanBefore flag from this activity's private preferences and, on the first call,
     * writes it with a synchronous commit; returns true only on that first call.
     */
    private boolean isFirstTime() {
        boolean ranBefore = false;
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        ranBefore = preferences.getBoolean("RanBefore", false);
        if (!ranBefore) {
            // first time
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("RanBefore", true);
            editor.commit();
        }
        return !ranBefore;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_herbar_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_asc || id == R.id.action_desc || id == R.id.action_newest || id == R.id.action_oldest || id == R.id.action_photo) {
            // Rebuilds the whole list in the chosen order and updates the swipe detector, so
            // swipes act on the rows now shown.
            herbsAdapter = new CustomListHerbsAdapter(HerbarListActivity.this, R.layout.list_item, getHerbsFromDB(id));
            listView.setAdapter(herbsAdapter);
            swipeDetector.setAdapter(herbsAdapter);
            return true;
        }
        if (id == R.id.action_garden) {
            Intent intent = new Intent(HerbarListActivity.this, GardenActivity.class);
            startActivity(intent);
            return true;
        }
        if (id == R.id.action_map) {
            Intent intent = new Intent(HerbarListActivity.this, MapActivity.class);
            startActivity(intent);
            return true;
        }
        if (id == R.id.action_category) {
            // The spinner comes from the activity layout; each use of this menu item gives it a
            // fresh adapter of all Category values and a fresh listener.
            popupSpinner = findViewById(R.id.dialog_spinner);
            popupSpinner.setAdapter(new ArrayAdapter<Category>(this, R.layout.spinner_item, Category.values()));
            popupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                // Holds the adapter this listener has already seen. Because each menu use creates
                // a new listener, this starts null, so the first callback after every open is
                // dropped.
                protected Adapter initializedAdapter = null;

                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
                                           int position, long id) {

                    // ignore the first selection fired when the adapter is set
                    if (initializedAdapter != parentView.getAdapter()) {
                        initializedAdapter = parentView.getAdapter();
                        return;
                    }

                    // Filters by the chosen value's text and swaps in the filtered list the same
                    // way sorting does.
                    String selected = parentView.getItemAtPosition(position).toString();
                    herbsAdapter = new CustomListHerbsAdapter(HerbarListActivity.this, R.layout.list_item, getHerbsOfCategoryFromDB(selected));
                    listView.setAdapter(herbsAdapter);
                    swipeDetector.setAdapter(herbsAdapter);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                }

            });
            // Opens the spinner's choices without the user touching it.
            popupSpinner.performClick();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Sends the whole task to the background instead of finishing this activity.
        moveTaskToBack(true);
    }

    @Override
    protected void onResume() {
        // Each close in onPause is matched by this open, so the menu and spinner queries run
        // against an open data source while the activity is in the foreground.
        datasource.open();
        super.onResume();
    }

    @Override
    protected void onPause() {
        datasource.close();
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
