/*
 * Checks under Robolectric that BrowserModule, once initialized with an activity, makes a
 * BrowserApi reachable through ModuleAccess whose openPage starts WebViewActivity, and that the
 * started screen loads the page carried in its intent. A second test checks that
 * ContextInitializer makes ConfigRegistryModule reachable and able to create a registry.
 */
package app.main.feature.browser.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.carousel.WebViewActivity;
import app.core.events.modules.ConfigRegistryModule;
import app.main.base.browser.BrowserApi;
import app.startup.init.ContextInitializer;
import app.strings.StringDecoders;
import sdk.core.module.ModuleAccess;

@RunWith(RobolectricTestRunner.class)
public class BrowserModuleTest {

    @Test
    public void openPageStartsTheWebScreenWhichLoadsThePageItIsGiven() {
        // setup() drives the activity through its lifecycle so it is resumed and able to start
        // other activities.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new BrowserModule().init(activity);
        // The lookup goes by interface type through the shared ModuleAccess instance, after init
        // above has run.
        BrowserApi browser = ModuleAccess.instance.getModule(BrowserApi.class);

        browser.openPage(activity, "http://localhost/policy.html", "Policy");
        // The shadow pops the last intent the activity started; if openPage started nothing this
        // is null and the next line throws.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());

        // url and title go under one hidden key (empty here): the screen loads what that key holds
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        // The extra read from the intent must equal the URL the shadowed WebView last loaded.
        assertEquals(started.getStringExtra(StringDecoders.decode("")), shadowOf(screen.webView).getLastLoadedUrl());
    }

    @Test
    public void contextInitializerRegistersItself() {
        new ContextInitializer().init(RuntimeEnvironment.getApplication());
        // Only a non-null registry is checked, not its contents.
        assertNotNull(ModuleAccess.instance.getModule(ConfigRegistryModule.class).createRegistry());
    }
}
