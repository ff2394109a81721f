/*
 * Touch listener for the herb ListView that turns each down/up pair into a swipe direction. On the
 * down event it finds the row under the finger with enlarged hit rectangles and stores its
 * position. On the up event a long enough, mostly horizontal left-to-right move asks the user to
 * confirm deleting that herb. A confirmed delete removes the herb from the data source at once,
 * slides the row out, and drops it from the adapter 200 ms later. The other directions only log.
 * The adapter is cached in the constructor, so setAdapter must be called if the list's adapter is
 * replaced.
 */
package com.zenranex.myherbs.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

import com.zenranex.myherbs.adapters.CustomListHerbsAdapter;
import com.zenranex.myherbs.data.Herb;
import com.zenranex.myherbs.data.HerbRowItem;
import com.zenranex.myherbs.db.HerbsDataSource;

public class SwipeDetector implements View.OnTouchListener {

    static private String LOG_TAG = "SwipeDecetor";
    private float downX, upX;
    private float downY, upY;
    /**
     * List position of the row under the finger at ACTION_DOWN, or -1 when no row was hit.
     */
    private int downItem;
    /**
     * Minimum travel, in the view's pixel coordinates, for a move to count as a swipe.
     */
    private final int min_distance = 100;
    private final Context context;
    private HerbsDataSource datasource;
    private CustomListHerbsAdapter herbsAdapter;
    private final ListView listView;
    public SwipeDetector(Context context, ListView listView, HerbsDataSource datasource) {
        this.context=context;
        this.listView=listView;
        this.datasource = datasource;
        // The list must already have a CustomListHerbsAdapter set, or this cast fails.
        herbsAdapter = (CustomListHerbsAdapter) listView.getAdapter();

    }

    public void setAdapter(CustomListHerbsAdapter herbsAdapter) {
        this.herbsAdapter = herbsAdapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only down and up are handled. Move and every other action return false.
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                downY = event.getY();
                downItem = getTouchPosition(event);
                // Returning true consumes the down so the listener keeps receiving the gesture.
                // The ListView's own handling does not get this down event.
                return true;
            }
            case MotionEvent.ACTION_UP: {
                upX = event.getX();
                upY = event.getY();

                // Positive deltaX means the finger moved left. Example: down at x=400 and up at
                // x=150 give deltaX=250, a right-to-left swipe.
                float deltaX = downX - upX;
                float deltaY = downY - upY;
                //HORIZONTAL SCROLL
                if(Math.abs(deltaX) > Math.abs(2*deltaY)) {
                    // The move counted as horizontal because |deltaX| is more than twice |deltaY|.
                    // Example: deltaX=-250 and deltaY=60 give 250 > 120, and 250 > 100 makes it a
                    // left-to-right swipe.
                    if (Math.abs(deltaX) > min_distance) {
                        // left or right
                        if (deltaX < 0) {
                            // The row is the one where the finger went down.
                            this.onLeftToRightSwipe(downItem);
                            return true;
                        }
                        if (deltaX > 0) {
                            this.onRightToLeftSwipe();
                            return true;
                        }
                    } else {
                        return false; // We don't consume the event
                    }
                }
                //VERTICAL SCROLL
                else {
                    // This branch also takes diagonal moves that failed the 2:1 horizontal test.
                    if (Math.abs(deltaY) > min_distance) {
                        // top or down
                        if (deltaY < 0) { this.onTopToBottomSwipe(); return true; }
                        if (deltaY > 0) { this.onBottomToTopSwipe(); return true; }
                    } else {
                        return false; // We don't consume the event
                    }
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Does nothing when no row was hit (-1) or the adapter is empty.
     */
    public void onLeftToRightSwipe(int selectedItem){
        Log.d(LOG_TAG, "onLeftToRightSwipe");
        if(selectedItem != -1) {
            if (herbsAdapter.getCount() > 0) {
                alertDeleteDialog(selectedItem);
            }
        }
    }

    public void alertDeleteDialog(final int selectedItem) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.context);
        Log.d("Selected item", "item = " + selectedItem);
        // The row object is captured now, so the later removal targets this herb even if positions
        // shift before the user answers.
        final HerbRowItem rowItem = herbsAdapter.getItem(selectedItem);

        // The dialog is not cancelable, so only Yes or No closes it.
        alertDialogBuilder.setTitle("Do you want to delete Herb: " + rowItem.getName() + " ?");
        // set dialog message
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,int id) {
                        // FIRST GET THE HERB
                        Herb herb = HerbRowItem.getHerbFromRowItem(rowItem);

                        // The herb leaves the data source as soon as Yes is pressed, before the
                        // row animation and the adapter removal.
                        datasource.deleteHerb(herb);

                        // Animation
                        final Animation animation = AnimationUtils.loadAnimation(context, android.R.anim
                                .slide_out_right);

                        Log.d(LOG_TAG, "Animation context "+context.toString());
                        Log.d(LOG_TAG, "Animation selected item "+selectedItem);
                        Log.d(LOG_TAG, "Animation listView " + listView.getChildCount());

                        // This gets the first pos, which may be off screen, so subtract it from wanted pos.
                        int nFirstPos = listView.getFirstVisiblePosition();
                        // Converts the adapter position into a child index among the visible rows.
                        // Example: first visible 12 and selected 15 give child 3.
                        int nWantedPos= selectedItem - nFirstPos;

                        if (nWantedPos >= 0 && nWantedPos <= listView.getChildCount()) {
                            // So that we get the right view even when multiple views have been created.
                            View view = listView.getChildAt( nWantedPos);
                            // A null child returns from onClick here, before the delayed adapter
                            // removal is posted.
                            if ( view == null )
                                return;
                            listView.getChildAt(nWantedPos).startAnimation(animation);
                        }

                        // DELAY TO PLAY THE ANIMATION
                        Handler handle = new Handler();
                        // The 200 ms delay lets the slide-out play before the adapter drops the
                        // row. The Handler posts to the thread that ran onClick.
                        handle.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                herbsAdapter.remove(rowItem);
                                animation.cancel();
                            }
                        }, 200);
                    }
                })
                .setNegativeButton("No",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,int id) {
                        // if this button is clicked, just close
                        // the dialog box and do nothing
                        dialog.cancel();
                    }
                });
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();
    }

    /**
     * Builds the child's rectangle in list coordinates, including any translation. Example: left
     * 0, top 120, width 1080 and height 96 become (0,110)-(1380,221).
     */
    private static void getHitRect(View v, Rect r) {
        r.left = (int)(v.getLeft() + v.getTranslationX());
        r.top = (int)(v.getTop() + v.getTranslationY());
        r.right = r.left + v.getWidth();
        r.bottom = r.top + v.getHeight();
        // Enlarges the hit region by 10px above, 5px below and 300px to the right
        r.top -= 10; r.bottom += 5; r.right += 300;
    }

    /**
     * Subtracts the list's screen position from the raw touch point. Example: a list at screen
     * y=200 and raw y=530 give y=330. Children are checked from the top down, so where row i's 5
     * px bottom margin overlaps row i+1's 10 px top margin, row i wins.
     */
    public int getTouchPosition(MotionEvent event) {
        View mDownView = null;
        int mDownPosition = ListView.INVALID_POSITION;

        final Rect childFrame = new Rect();

        final int childCount = listView.getChildCount();
        final int[] listViewCoords = new int[2];
        listView.getLocationOnScreen(listViewCoords);
        int x = (int) event.getRawX() - listViewCoords[0];
        int y = (int) event.getRawY() - listViewCoords[1];

        View child;
        for (int i = 0; i < childCount; i++) {
            child = listView.getChildAt(i);
            child.getHitRect(childFrame);
            // This overwrites all four fields, so the call above has no effect on the result.
            getHitRect(child,childFrame);
            if (childFrame.contains(x, y)) {
                mDownView = child;
                break;
            }
        }

        if (mDownView != null) {
            // Converts the child view into its adapter position, which differs from the child
            // index once the list has scrolled.
            mDownPosition = listView.getPositionForView(mDownView);
        }
        if (mDownPosition == ListView.INVALID_POSITION){
            Log.d("Touch Position","Get touch position returned -1.");
        }
        return mDownPosition;
    }

    /**
     * Right-to-left and vertical swipes are consumed but only logged.
     */
    public void onRightToLeftSwipe(){
        Log.d(LOG_TAG, "onRightToLeftSwipe");
    }

    public void onTopToBottomSwipe(){
        Log.d(LOG_TAG, "onTopToBottomSwipe");
    }

    public void onBottomToTopSwipe(){
        Log.d(LOG_TAG, "onBottomToTopSwipe");
    }
}
