/*
 * Draws a garden view of the stored herbs in groups of seven, one group per level. onCreate binds
 * the seven herb slots, their drop images, the drop counter, the progress bar and the four level
 * counters. It then calls getHerbsFromDB, which opens the data source (kept open until onDestroy),
 * shows the level holding the newest group and totals drops over every herb. Each herb earns up to
 * three drops: one for a name, one for a photo path and one for any text. The four public level
 * handlers redraw the slots of a chosen level from the same open data source.
 */
package com.zenranex.myherbs.activities;

import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenranex.myherbs.R;
import com.zenranex.myherbs.data.Herb;
import com.zenranex.myherbs.db.HerbsDataSource;

import java.util.List;

public class GardenActivity extends AppCompatActivity {
    private static String LOG_TAG = "GardenActivity";
    /**
     * tvNumbers holds the four per-level counters written as count/7; ivHerbs and ivDrops hold the
     * seven slots of the level on screen.
     */
    private TextView[] tvNumbers;
    private ImageView[] ivIcons;
    private ImageView[] ivFields;
    private ImageView[] ivHerbs;
    private ImageView[] ivDrops;
    private ImageView[] ivPaths;
    private ImageView[] ivLevels;
    /**
     * Opened in getHerbsFromDB and closed in onDestroy; showLevelHerbsAndDrops queries it, so it
     * needs onCreate to have run.
     */
    private HerbsDataSource datasource;
    /**
     * Herb count from the latest query; the drop progress maximum is three times this.
     */
    private int noHerbs;
    private TextView noDrops;
    private ProgressBar dropsProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_garden);

        initImageViews();
        noDrops = findViewById(R.id.noDrops);
        dropsProgress = findViewById(R.id.progressBarDrops);
        initLevelImageViews();
        // Runs last because it writes into every view bound above.
        getHerbsFromDB();
    }

    /**
     * Loads all herbs, fills the slots of the level holding the newest group and sums drops over
     * every herb for the counter and progress bar.
     */
    private void getHerbsFromDB() {
        datasource = new HerbsDataSource(this);
        datasource.open();

        int dropsTogether = 0;  // how many drops collected together

        List<Herb> herbsFromDB = datasource.getAllHerbs();
        noHerbs = herbsFromDB.size();
        dropsProgress.setMax(noHerbs * 3);
        // level is the zero-based group index of the newest herb. With 10 herbs, 10/7 = 1, so
        // level 1 shows herbs 7 to 9. With 14 herbs, 14/7 = 2 but 14%7 = 0, so level drops to 1
        // and shows the full group 7 to 13 instead of an empty group. With 0 herbs, level stays 0.
        int level = noHerbs / 7;    // what is advanced level
        if (noHerbs % 7 == 0 && noHerbs > 0) {
            level--;    // find the last prepared level to show at begining
        }
        // Filled slots use the image for level+1 and empty slots the image for level, so at level
        // 1 the herbs show the second image and the spare slots the first.
        int newLevel = getCurrentLevelResource(level + 1);    // next level, sprout
        int currentLevel = getCurrentLevelResource(level);    // current level, prepared soil
        setCurrentLevelImages(level, noHerbs);

        int order = 0;   //index of ivHerbs
        int counter = 0; //all herbs
        for (Herb h : herbsFromDB) {
            // counter - level*7 is the herb's position inside the shown group; only positions 0 to
            // 6 get a slot, so order never passes 6.
            if ((counter - level * 7) < 7 && (counter - level * 7) >= 0) {
                ivHerbs[order].setImageResource(newLevel);
                int drops = 0;
                // A name or photo path counts only when it is longer than one character; an empty
                // or single-character string earns no drop.
                if (h.getHerbName() != null && h.getHerbName().length() > 1) {
                    drops++;
                    dropsTogether++;
                } // If it has a name, show one drop
                if (h.getImgPathPhoto() != null && h.getImgPathPhoto().length() > 1) {
                    drops++;
                    dropsTogether++;  //If it has a photo, show another drop
                }
                if (h.isAnyTextSet()) {
                    drops++;
                    dropsTogether++;//If it has any text set, show another drop
                }
                ivDrops[order].setImageResource(getDropsLevelResource(drops));
                order++;
            } else { //not in actual level
                if (h.getHerbName() != null && h.getHerbName().length() > 1) {
                    dropsTogether++;
                } // If it has a name, count one drop
                if (h.getImgPathPhoto() != null && h.getImgPathPhoto().length() > 1) {
                    dropsTogether++;  //If it has a photo, count another drop
                }
                if (h.isAnyTextSet()) {
                    dropsTogether++;//If it has any text set, count another drop
                }
            }
            counter++;
        }

        // Slots after the level's last herb show the bare level image; this loop does not set
        // their drop images.
        for (int i = order; i < 7; i++) {
            ivHerbs[i].setImageResource(currentLevel); //set the remaining herbs as soil
        }
        // With 10 herbs that each have a name and a photo but no text, this reads 20/30.
        noDrops.setText(dropsTogether + "/" + noHerbs * 3);
        dropsProgress.setProgress(dropsTogether);
    }

    /**
     * Redraws the seven slots for the zero-based level passed in by re-reading all herbs and
     * refreshes noHerbs. It leaves the counter, the progress bar and the per-level numbers
     * unchanged.
     */
    private void showLevelHerbsAndDrops(int level) {
        int newLevel = getCurrentLevelResource(level + 1);    // next level, sprout
        int currentLevel = getCurrentLevelResource(level);    // current level, prepared soil

        List<Herb> herbsFromDB = datasource.getAllHerbs();
        noHerbs = herbsFromDB.size();
        int order = 0;   //index of ivHerbs
        int counter = 0; //all herbs
        for (Herb h : herbsFromDB) {
            if ((counter - level * 7) < 7 && (counter - level * 7) >= 0) {
                ivHerbs[order].setImageResource(newLevel);
                int drops = 0;
                if (h.getHerbName() != null && h.getHerbName().length() > 1) {
                    drops++;
                } // If it has a name, show one drop
                if (h.getImgPathPhoto() != null && h.getImgPathPhoto().length() > 1) {
                    drops++;
                }
                if (h.isAnyTextSet()) {
                    drops++;
                }
                ivDrops[order].setImageResource(getDropsLevelResource(drops));
                order++;
            }
            counter++;
        }

        // Empty slots also get drop value 5, which falls to the default case of
        // getDropsLevelResource.
        for (int i = order; i < 7; i++) {
            ivHerbs[i].setImageResource(currentLevel); //set the remaining herbs as soil
            ivDrops[i].setImageResource(getDropsLevelResource(5));
        }
    }

    /**
     * Maps a drop count from 0 to 3 to its own image; any other value, such as the 5 used for
     * empty slots, takes the default image.
     */
    private int getDropsLevelResource(int drops) {
        int imageRes;
        switch (drops) {
            case 0:
                imageRes = R.drawable.wet_full_halfs;
                break;
            case 1:
                imageRes = R.drawable.wet_full_one;
                break;
            case 2:
                imageRes = R.drawable.wet_full_two;
                break;
            case 3:
                imageRes = R.drawable.wet_full_three;
                break;
            default:
                imageRes = R.drawable.wet_full_zero;
                break;
        }
        return imageRes;
    }

    /**
     * Levels 0, 1 and 2 each get their own image; level 3 and above share the default image, so at
     * level 3 filled and empty slots look the same.
     */
    private int getCurrentLevelResource(int level) {
        int imgRes;
        switch (level) {
            case 0:
                imgRes = R.drawable.sprout_empty_soil;
                break;
            case 1:
                imgRes = R.drawable.sprout_empty_first;
                break;
            case 2:
                imgRes = R.drawable.sprout_empty_second;
                break;
            default:
                imgRes = R.drawable.sprout_empty;
                break;
        }
        return imgRes;
    }

    /**
     * Spreads noHerbs across the four counters, at most seven each. With 10 herbs, the first shows
     * 7/7 leaving 3, the second 3/7, and the third and fourth 0/7. The fourth shows 7/7 for any
     * count of 28 or more, since nothing beyond it is counted.
     */
    private void setCurrentLevelImages(int level, int noHerbs) {
        int left = noHerbs;
        if (left < 7) {
            tvNumbers[0].setText(left + "/7");
            left = 0;
        } else {
            tvNumbers[0].setText("7/7");
            left -= 7;
        }
        if (left < 7) {
            tvNumbers[1].setText(left + "/7");
            left = 0;
        } else {
            tvNumbers[1].setText("7/7");
            left -= 7;
        }
        if (left < 7) {
            tvNumbers[2].setText(left + "/7");
            left = 0;
        } else {
            tvNumbers[2].setText("7/7");
            left -= 7;
        }
        if (left < 7) {
            tvNumbers[3].setText(left + "/7");
        } else {
            tvNumbers[3].setText("7/7");
            left -= 7;
        }
    }

    /**
     * Initialize imageviews that were from begining visible and used for all
     */
    private void initLevelImageViews() {
        // All four arrays use this size except ivPaths, which holds one view fewer.
        int numerOfPreparedLevels = 4;
        ivFields = new ImageView[numerOfPreparedLevels];
        ivIcons = new ImageView[numerOfPreparedLevels];
        tvNumbers = new TextView[numerOfPreparedLevels];
        ivPaths = new ImageView[numerOfPreparedLevels - 1];
        ivLevels = new ImageView[numerOfPreparedLevels];
        //field images
        ivFields[0] = findViewById(R.id.ivField1);
        ivFields[1] = findViewById(R.id.ivField2);
        ivFields[2] = findViewById(R.id.ivField3);
        ivFields[3] = findViewById(R.id.ivField4);
        //icon images
        ivIcons[0] = findViewById(R.id.ivIcon1);
        ivIcons[1] = findViewById(R.id.ivIcon2);
        ivIcons[2] = findViewById(R.id.ivIcon3);
        ivIcons[3] = findViewById(R.id.ivIcon4);
        //number text views
        tvNumbers[0] = findViewById(R.id.noPlants1);
        tvNumbers[1] = findViewById(R.id.noPlants2);
        tvNumbers[2] = findViewById(R.id.noPlants3);
        tvNumbers[3] = findViewById(R.id.noPlants4);
        //path image views
        ivPaths[0] = findViewById(R.id.ivPath1);
        ivPaths[1] = findViewById(R.id.ivPath2);
        ivPaths[2] = findViewById(R.id.ivPath3);
        //level buttons
        ivLevels[0] = findViewById(R.id.ivLevel1);
        ivLevels[1] = findViewById(R.id.ivLevel2);
        ivLevels[2] = findViewById(R.id.ivLevel3);
        ivLevels[3] = findViewById(R.id.ivLevel4);
    }


    /**
     * Binds the seven herb slots and the seven drop images; index i in both arrays refers to the
     * same slot.
     */
    private void initImageViews() {
        ivHerbs = new ImageView[7];
        ivHerbs[0] = findViewById(R.id.ivHerb0);
        ivHerbs[1] = findViewById(R.id.ivHerb1);
        ivHerbs[2] = findViewById(R.id.ivHerb2);
        ivHerbs[3] = findViewById(R.id.ivHerb3);
        ivHerbs[4] = findViewById(R.id.ivHerb4);
        ivHerbs[5] = findViewById(R.id.ivHerb5);
        ivHerbs[6] = findViewById(R.id.ivHerb6);

        ivDrops = new ImageView[7];
        ivDrops[0] = findViewById(R.id.ivDrops0);
        ivDrops[1] = findViewById(R.id.ivDrops1);
        ivDrops[2] = findViewById(R.id.ivDrops2);
        ivDrops[3] = findViewById(R.id.ivDrops3);
        ivDrops[4] = findViewById(R.id.ivDrops4);
        ivDrops[5] = findViewById(R.id.ivDrops5);
        ivDrops[6] = findViewById(R.id.ivDrops6);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // This ID represents the Home or Up button; navigate up
                // one level in the application structure.
                NavUtils.navigateUpFromSameTask(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each of these four click handlers ignores its View and redraws one level: show1Level uses
     * index 0, through show4Level with index 3.
     */
    public void show1Level(View view) {
        showLevelHerbsAndDrops(0);
    }

    public void show2Level(View view) {
        showLevelHerbsAndDrops(1);
    }

    public void show3Level(View view) {
        showLevelHerbsAndDrops(2);
    }

    public void show4Level(View view) {
        showLevelHerbsAndDrops(3);
    }

    @Override
    protected void onDestroy() {
        // Closes the data source opened in getHerbsFromDB.
        datasource.close();
        super.onDestroy();
    }
}
