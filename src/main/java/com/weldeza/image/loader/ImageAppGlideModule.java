package com.weldeza.image.loader;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

import brimemex.ueeuc6ud6.uc6ue7uc6uee.ueeue7uc6u131uc6ue7.uc6ue7uc6uee.ueeud6uc6ueeue7;

public final class ImageAppGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        registry.Æî(GlideUrl.class, InputStream.class, new ueeud6uc6ueeue7.uc6ue7uc6uee());
    }

}
