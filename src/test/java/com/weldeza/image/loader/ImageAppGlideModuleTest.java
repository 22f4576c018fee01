/*
 * Checks that the image module swaps Glide's URL loader for the OkHttp one. It checks first on a
 * fresh Registry that holds only the default HttpGlideUrlLoader, then on the Registry of the Glide
 * singleton built for the application.
 */
package com.weldeza.image.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;

import java.io.InputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageAppGlideModuleTest {

    @Test
    public void replacesTheUrlLoaderWithOkHttps() {
        Application app = RuntimeEnvironment.getApplication();
        GlideUrl url = new GlideUrl("http://localhost/a.png");

        Registry registry = new Registry();
        // Seeds the registry the way Glide does by default, so the module has a loader to replace.
        registry.append(GlideUrl.class, InputStream.class, new HttpGlideUrlLoader.Factory());
        new ImageAppGlideModule().registerComponents(app, null, registry);
        List<ModelLoader<GlideUrl, ?>> loaders = registry.getModelLoaders(url);
        // Exactly one loader means the default was replaced, not joined by a second one.
        assertEquals(1, loaders.size());
        assertTrue(loaders.get(0) instanceof OkHttpUrlLoader);

        // Glide picks the module up through its generated AppGlideModule
        for (ModelLoader<GlideUrl, ?> loader : Glide.get(app).getRegistry().getModelLoaders(url)) {
            assertTrue(loader instanceof OkHttpUrlLoader);
        }
    }
}
