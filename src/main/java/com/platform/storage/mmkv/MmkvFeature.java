package com.platform.storage.mmkv;

import android.content.Context;

import app.storage.kv.KvStore;
import sdk.core.module.Module;

/**
 * Start-up module that opens the key-value store.
 */
public final class MmkvFeature implements Module {
  @Override
  public void init(Context context) {
    KvStore.INSTANCE.initialize(context);
  }
}
