/*
 * Lets the user drag a view around the screen and stores its new bounds in the left, top, right
 * and bottom fields of SettingLocation. Each move event shifts the view by the pointer's travel
 * since the previous event, clamps it to the screen size held on SettingLocation, and lays it out
 * there.
 */
package com.tordavio.android.activity;

import android.view.MotionEvent;
import android.view.View;

final class LocationDragListener implements View.OnTouchListener {

    final SettingLocation location;

    LocationDragListener(SettingLocation location2) {
        location = location2;
    }


    /**
     * Raw pointer position from the last down or move event, in screen coordinates.
     */
    int downX = 0;
    int downY = 0;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int dstX = (int) event.getRawX();
                int dstY = (int) event.getRawY();
                int odX = dstX - downX;
                int odY = dstY - downY;
                // For example, a down at raw x 100 and then a move to 130 shift all four edges by
                // 30.
                location.left = v.getLeft() + odX;
                location.top  = v.getTop() + odY;
                location.right = v.getRight() + odX;
                location.bottom = v.getBottom() + odY;
                // keep the view inside the screen bounds
                if (location.left < 0) {
                    // A left edge of -10 is pinned to 0, and right becomes the view's width.
                    location.left = 0;
                    location.right = location.left + v.getWidth();
                }
                if (location.right > location.screenWidth) {
                    location.right = location.screenWidth;
                    location.left = location.right - v.getWidth();
                }
                if (location.top < 0) {
                    location.top = 0;
                    location.bottom = location.top + v.getHeight();
                }
                if (location.bottom > location.screenHeight) {
                    location.bottom = location.screenHeight;
                    location.top = location.bottom - v.getHeight();
                }
                v.layout(location.left, location.top, location.right, location.bottom);
                // Resetting the reference point makes each move incremental; without it, each
                // offset would be added again on top of the one already applied.
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }

}
