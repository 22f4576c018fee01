/*
 * Drives the calorie page of the home screen under Robolectric. setUp opens the page through the
 * tab bar and waits for its food grids to fill. Each test then taps grid items, presses calculate
 * or start, and reads the resulting text views. The helpers share the activity and fragment fields
 * and pump the paused main looper by hand, because background loading and click results reach the
 * views only once queued main-thread work runs.
 */
package com.renrenia.jbbaccts.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.carousel.HomeActivity;
import app.carousel.TabBar;
import com.renrenia.jbbaccts.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HealthyFragmentTest {
  private FragmentActivity activity;
  private HealthyFragment fragment;

  private RecyclerView grid(int id) {
    return fragment.requireView().findViewById(id);
  }

  private TextView text(int id) {
    return fragment.requireView().findViewById(id);
  }

  // The foods load on Dispatchers.IO, then the grids are set up on the main thread.
  private void awaitGrids() throws InterruptedException {
    // Polls at most 500 times with a 10 ms sleep, about five seconds, and idles the main looper
    // each round so the posted adapter assignment can run. The grid is looked up anew each time
    // because the view may have been recreated.
    for (int i = 0; i < 500 && grid(R.id.rvMilk).getAdapter() == null; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    // A final idle lets the grids lay out their children, which tap reads with getChildAt.
    shadowOf(Looper.getMainLooper()).idle();
  }

  private void calculate(String expectedCalories) throws InterruptedException {
    // Clearing the result first lets the wait loop below tell a fresh result from the previous
    // one; otherwise a second call would stop at once on the old "1200".
    text(R.id.tvCalories).setText("");
    fragment.requireView().findViewById(R.id.btnCalculate).performClick();
    for (int i = 0; i < 500 && text(R.id.tvCalories).length() == 0; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertEquals(expectedCalories, text(R.id.tvCalories).getText().toString());
  }

  private void tap(int gridId, int position) {
    // Uses the child index as the item position, which holds only while the item is laid out as a
    // child, as all eight staple items are in the first test.
    grid(gridId).getChildAt(position).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  // The calorie page as the home screen shows it: its tab clicked.
  @Before
  public void setUp() throws InterruptedException {
    activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
    ((ViewGroup) activity.findViewById(R.id.tab_bar)).getChildAt(1).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    fragment = (HealthyFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    awaitGrids();
  }

  @Test
  public void chosenFoodsGiveCaloriesAndSteps() throws InterruptedException {
    assertEquals(8, grid(R.id.rvStaple).getChildCount());
    tap(R.id.rvStaple, 0);   // 240 kcal
    tap(R.id.rvMilk, 2);     // 880 kcal
    tap(R.id.rvVegetables, 0); // 80 kcal
    // 240 + 880 + 80 = 1200 kcal.
    calculate("1200");
    // Steps come to 20 per kcal: 1200 × 20 = 24000.
    assertEquals("24000", text(R.id.tvSteps).getText().toString());

    tap(R.id.rvMilk, 2);     // chosen again: out of the selection
    assertEquals(false, grid(R.id.rvMilk).getChildAt(2).isSelected());
    // Without the milk: 1200 − 880 = 320 kcal, giving 320 × 20 = 6400 steps.
    calculate("320");
    assertEquals("6400", text(R.id.tvSteps).getText().toString());
  }

  @Test
  public void recreatedViewShowsEachFoodOnce() throws InterruptedException {
    FragmentManager manager = activity.getSupportFragmentManager();
    // Detaching and then attaching destroys and recreates the fragment's view while the fragment
    // instance lives on, so the foods load again into fresh grids whose adapters start out null.
    manager.beginTransaction().detach(fragment).commitNow();
    manager.beginTransaction().attach(fragment).commitNow();
    awaitGrids();
    // Eight, not sixteen: the reload must replace the food list rather than append to the one kept
    // from the first view.
    assertEquals(8, grid(R.id.rvStaple).getAdapter().getItemCount());
  }

  @Test
  public void startWantsACalculationThenOpensTheStepPageWithTheSteps() throws InterruptedException {
    fragment.requireView().findViewById(R.id.btnStart).performClick();
    // Without a calculation, start only shows a tip and leaves the page in place.
    assertEquals(activity.getString(R.string.healthy_calculate_tip), ShadowToast.getTextOfLatestToast());
    assertTrue(fragment.isVisible());

    tap(R.id.rvFruit, 2);    // 90 kcal
    calculate("90");
    fragment.requireView().findViewById(R.id.btnStart).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(fragment.isHidden());
    assertEquals(0, ((TabBar) activity.findViewById(R.id.tab_bar)).getCurrentItem());
    TextView goal = activity.findViewById(R.id.stepCountText);
    assertTrue(goal.isShown());
    // 90 kcal × 20 gives the goal 1800, shown after zero steps taken.
    assertEquals("0/1800", goal.getText().toString());
  }
}
