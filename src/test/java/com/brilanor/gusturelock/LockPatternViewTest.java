/*
 * Exercises LockPatternView on a 300 by 300 layout with native graphics. Touches are fed straight
 * to onTouchEvent to build a pattern, and the listener set in setUp records each callback into
 * events and copies the final pattern into detected. The tests cover the callback order, equality
 * of repeated patterns, the cell added between two diagonal corners, the colour in Wrong mode and
 * after a new touch, and what disabled input, cancel and clearPattern do. setUp gives each test a
 * fresh view and an empty events list.
 */
package com.brilanor.gusturelock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockPatternViewTest {

    /** 300 x 300 view: cell (row, column) has its centre at (50 + 100 * column, 50 + 100 * row). */
    private LockPatternView view;
    /**
     * One entry per callback. "added n" holds the pattern length at that moment, so the expected
     * sequence also checks that cells arrive one at a time.
     */
    private final List<String> events = new ArrayList<>();
    private List<LockPatternView.Cell> detected;

    @Before
    public void setUp() {
        view = new LockPatternView(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 300);
        view.setOnPatternListener(new LockPatternView.OnPatternListener() {
            @Override
            public void onPatternStart() {
                events.add("start");
            }

            @Override
            public void onPatternCleared() {
                events.add("cleared");
            }

            @Override
            public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
                events.add("added " + pattern.size());
            }

            @Override
            public void onPatternDetected(List<LockPatternView.Cell> pattern) {
                events.add("detected");
                // A copy, so a later drawing cannot change what was recorded here, whatever the
                // view does with its own list.
                detected = new ArrayList<>(pattern);
            }
        });
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, and the final 0 is the meta state. The
        // event is recycled after use because obtain takes it from a pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    /** Draws an L: top row left to right, then down to the middle of the right column. */
    private void drawL() {
        touch(MotionEvent.ACTION_DOWN, 50, 50);
        // y values of 52 and 48 stay inside the top row's band of 0 to 100, so the slight wobble
        // still hits cells (0,1) and (0,2).
        touch(MotionEvent.ACTION_MOVE, 150, 52);
        touch(MotionEvent.ACTION_MOVE, 250, 48);
        touch(MotionEvent.ACTION_MOVE, 250, 150);
        touch(MotionEvent.ACTION_UP, 250, 150);
    }

    private int pixelAt(int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Each call draws into a new bitmap from scratch, so the pixel shows only the view's
        // current state.
        return bitmap.getPixel(x, y);
    }

    @Test
    public void dragOverCellsReportsThePatternToTheListener() {
        drawL();

        // Four cells give added 1 to 4 in order, between start and detected; there is no cleared
        // because the drag ends with UP.
        assertEquals(Arrays.asList("start", "added 1", "added 2", "added 3", "added 4", "detected"), events);
        assertEquals("[(row=0,clmn=0), (row=0,clmn=1), (row=0,clmn=2), (row=1,clmn=2)]",
                Arrays.toString(detected.toArray()));
        assertEquals(2, detected.get(2).getColumn());
        assertEquals(1, detected.get(3).getRow());
    }

    @Test
    public void sameDrawingGivesAnEqualListAndSkippedMiddleCellIsAdded() {
        drawL();
        List<LockPatternView.Cell> first = detected;
        drawL();
        // The second drawL starts a new pattern whose list equals the first, so the same cells
        // compare equal from one drawing to the next.
        assertEquals(first, detected);

        // A diagonal from corner to corner passes the centre cell, which joins the pattern.
        touch(MotionEvent.ACTION_DOWN, 50, 50);
        touch(MotionEvent.ACTION_MOVE, 250, 250);
        touch(MotionEvent.ACTION_UP, 250, 250);
        // Moving straight from (50,50) to (250,250) crosses (150,150), which is cell (1,1). That
        // cell is inserted between the corners even though no event landed on it.
        assertEquals("[(row=0,clmn=0), (row=1,clmn=1), (row=2,clmn=2)]", Arrays.toString(detected.toArray()));
    }

    @Test
    public void wrongModeShowsThePatternInRedUntilTheNextTouch() {
        drawL();
        // (50,50) is the centre of the first cell, where the drawn pattern paints.
        int correct = pixelAt(50, 50);
        view.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        int wrong = pixelAt(50, 50);

        // Wrong mode makes that pixel mainly red, while the normal pattern is mainly blue.
        assertTrue(Color.red(wrong) > 200 && Color.blue(wrong) < 100);
        assertTrue(Color.blue(correct) > 200 && Color.red(correct) < 100);

        // The next touch starts a new pattern in the normal colour.
        touch(MotionEvent.ACTION_DOWN, 50, 50);
        int restarted = pixelAt(50, 50);
        // A DOWN on the same cell resets the mode, so the pixel matches the earlier correct colour
        // exactly.
        assertEquals(correct, restarted);
    }

    @Test
    public void disabledInputAndClearedPattern() {
        view.disableInput();
        drawL();
        // With input disabled, the whole drawing produces no callbacks at all, not even start.
        assertTrue(events.isEmpty());

        view.enableInput();
        touch(MotionEvent.ACTION_DOWN, 50, 50);
        touch(MotionEvent.ACTION_MOVE, 150, 50);
        touch(MotionEvent.ACTION_CANCEL, 150, 50);
        // CANCEL after two cells reports cleared instead of detected, so detected stays unset.
        assertEquals(Arrays.asList("start", "added 1", "added 2", "cleared"), events);

        drawL();
        view.clearPattern();
        // After clearPattern the first cell's centre is plain white, so nothing of the L is drawn
        // there.
        assertEquals(Color.WHITE, pixelAt(50, 50));
    }
}
