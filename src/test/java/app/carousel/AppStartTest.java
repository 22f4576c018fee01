/*
 * Drives the whole launch path. The Robolectric application must be StepApplication with five
 * module APIs already registered. The splash activity's agree click starts the SDK's initializer
 * activity, and HomeActivity built from that intent must show a four-tab bar whose tabs swap the
 * visible fragment. The second test stores a launch tab in KvStore before HomeActivity is created
 * and checks that the tab bar and the visible fragment follow it.
 */
package app.carousel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renrenia.jbbaccts.ui.fragment.FootmarkFragment;
import com.renrenia.jbbaccts.ui.fragment.HealthyFragment;
import com.weldeza.stepcount.project.StepApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.account.check.LaunchStateApi;
import app.account.observer.AccountObserverApi;
import app.launcher.LauncherFeature;
import app.storage.kv.KvStore;
import app.task.api.TaskActions;
import app.task.sign.SignTaskActions;
import core.common.logic.sdk.SdkModule;
import core.common.ui.R;
import sdk.core.Sdk;
import sdk.core.module.ModuleAccess;

/**
 * Starts the app as Android would: the manifest's Application, then the launcher activity.
 * Run alone ({@code mvn -q test -Dtest=AppStartTest#launchesToHome}) it prints the texts of the
 * screen that shows and writes target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

  @Test
  public void launchesToHome() throws Exception {
    assertTrue(RuntimeEnvironment.getApplication() instanceof StepApplication);
    // assertNotNull fails for any of these APIs that ModuleAccess cannot return, which shows the
    // Application's startup did not register it.
    for (Class<? extends sdk.core.module.Module> api : new Class[] {LaunchStateApi.class,
        AccountObserverApi.class, TaskActions.class, SignTaskActions.class, SdkModule.class}) {
      assertNotNull(ModuleAccess.instance.getModule(api));
    }

    ActivityController<CachedViewBase> splash = Robolectric.buildActivity(CachedViewBase.class).setup();
    View agree = splash.get().findViewById(com.welravex.baccts.R.id.splash_agree);
    assertTrue(agree.isShown());
    agree.performClick();
    // Idling three seconds of main-looper time runs any delayed work the click scheduled before
    // the started intent is read.
    ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);

    Intent next = org.robolectric.Shadows.shadowOf(splash.get()).getNextStartedActivity();
    // The splash must start the class that Sdk names as its initializer. HomeActivity is then
    // built from that same intent, so it receives whatever extras the splash added.
    assertEquals(Sdk.instance.getInitializerClass().getName(), next.getComponent().getClassName());
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
    ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);

    StringBuilder texts = new StringBuilder();
    collectTexts(home.getWindow().getDecorView(), texts);
    System.out.println("Visible texts: " + texts);
    View root = home.getWindow().getDecorView();
    // The bitmap takes the decor view's laid-out size, and NATIVE graphics mode makes draw produce
    // real pixels for the PNG.
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    // The path is relative to the working directory; mkdirs does nothing when target already
    // exists.
    new File("target").mkdirs();
    try (FileOutputStream out = new FileOutputStream("target/home.png")) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }

    TabBar bar = home.findViewById(R.id.tab_bar);
    assertEquals(4, bar.getChildCount());
    // pages[i] is the fragment class expected after clicking tab i. The last two tabs use the same
    // TabFragment class.
    Class<?>[] pages = {FootmarkFragment.class, HealthyFragment.class, feature.TabFragment.class, feature.TabFragment.class};
    // Walking from index 3 down to 0 leaves the first tab selected when the back press follows.
    for (int i = 3; i >= 0; i--) {
      bar.getChildAt(i).performClick();
      ShadowLooper.idleMainLooper();
      Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
      assertNotNull(shown);
      // visibleFragment picks the first added, non-hidden fragment, so this check holds even when
      // fragments of other tabs stay added but hidden.
      assertSame(pages[i], visibleFragment(home).getClass());
    }

    home.onBackPressed();
    ShadowLooper.idleMainLooper();
    // After one back press on home, the latest toast must carry the back_toast string.
    assertEquals(home.getString(R.string.back_toast), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void storedLaunchTabOpensThatTab() {
    // The tab index is stored before HomeActivity is created, so its setup reads 2 as the starting
    // tab.
    KvStore.INSTANCE.putInt(LauncherFeature.KEY_LAUNCH_TAB, 2);
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    ShadowLooper.idleMainLooper();
    TabBar bar = home.findViewById(R.id.tab_bar);
    assertEquals(2, bar.getCurrentItem());
    assertSame(feature.TabFragment.class, visibleFragment(home).getClass());
    // After a start that goes straight to home, LaunchStateApi reports state -1.
    assertEquals(-1, ModuleAccess.instance.getModule(LaunchStateApi.class).getState());
  }

  /**
   * Returns the first fragment, in the fragment manager's order, that is added and not hidden, or
   * null when there is none. A null return makes the caller's getClass throw.
   */
  private static Fragment visibleFragment(HomeActivity home) {
    for (Fragment f : home.getSupportFragmentManager().getFragments()) {
      if (f.isAdded() && !f.isHidden()) return f;
    }
    return null;
  }

  /**
   * Walks the views depth-first and appends each non-empty TextView text in brackets. A view that
   * is not VISIBLE skips its whole subtree, so text inside hidden containers is left out.
   */
  private static void collectTexts(View view, StringBuilder out) {
    if (view.getVisibility() != View.VISIBLE) return;
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      out.append('[').append(((TextView) view).getText()).append("] ");
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), out);
    }
  }
}
