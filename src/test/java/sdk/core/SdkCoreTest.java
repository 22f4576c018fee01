/*
 * Covers three parts of the SDK core. One is the module registry, which initialises modules and
 * lets them be found by interface. Another is the Sdk singleton, which answers configuration
 * questions from an IPaste. The last is the typed key-value store. The registry map and the Sdk's
 * paste are static state shared by all tests, so reset clears both after each test.
 */
package sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.platform.storage.mmkv.MmkvFeature;
import com.weldeza.bridge.paster.itf.IPaste;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.storage.kv.KvStore;
import sdk.core.module.Module;
import sdk.core.module.ModuleAccess;
import sdk.core.module.ModuleRegistry;

@RunWith(RobolectricTestRunner.class)
public class SdkCoreTest {
  /**
   * Module key used both by Counter and by lookups through ModuleAccess.
   */
  interface CounterApi extends Module {}

  static final class Counter implements CounterApi {
    /**
     * Counts init calls so the test can check that the module is initialised once.
     */
    int inits;

    @Override
    public void init(Context context) {
      inits++;
      // Registering under the interface's name is what lets getModule(CounterApi.class) find it.
      ModuleRegistry.instance.registerModule(CounterApi.class.getName(), this);
    }
  }

  @After
  public void reset() {
    Sdk.instance.setPaste(null);
    ModuleRegistry.modules.clear();
  }

  @Test
  public void registryInitialisesAndFindsModules() {
    Counter counter = new Counter();
    // initModules calls init on each listed module with the application context.
    ModuleRegistry.instance.initModules(RuntimeEnvironment.getApplication(), Arrays.asList(counter));
    assertEquals(1, counter.inits);
    assertSame(counter, ModuleAccess.instance.getModule(CounterApi.class));
    ModuleRegistry.modules.clear();
    // A missing module throws NullPointerException rather than returning null.
    assertThrows(NullPointerException.class, () -> ModuleAccess.instance.getModule(CounterApi.class));
  }

  @Test
  public void sdkAnswersFromPasteAndThrowsWithoutOne() {
    Sdk.instance.setPaste(null);
    // Without a paste, the channel throws, while the app id and version code fall back to "" and
    // 1.
    assertThrows(IllegalArgumentException.class, () -> Sdk.instance.getChannel());
    assertEquals("", Sdk.instance.getAppId());
    assertEquals(1, Sdk.instance.getVersionCode());

    // A dynamic proxy answers IPaste calls by method name; the boxed 7 it returns for
    // getVersionCode is unboxed to the int return type.
    IPaste paste = (IPaste) Proxy.newProxyInstance(IPaste.class.getClassLoader(), new Class<?>[] {IPaste.class},
        (proxy, method, args) -> {
          switch (method.getName()) {
            case "getChannel": return "store";
            case "getServerUrl": return "http://localhost/";
            case "getVersionCode": return 7;
            case "getBrand": return null;
            case "getExtraParams": return Collections.singletonMap("k", "v");
            case "getTargetClass": return Application.class;
            default: return null;
          }
        });
    Sdk.instance.setPaste(paste);
    assertEquals("store", Sdk.instance.getChannel());
    assertEquals("http://localhost/", Sdk.instance.getServerUrl());
    assertEquals(7, Sdk.instance.getVersionCode());
    // The paste's null brand comes back as "".
    assertEquals("", Sdk.instance.getBrand());
    assertEquals("v", Sdk.instance.getExtraParams().get("k"));
    // The initializer class is whatever the paste's getTargetClass returns.
    assertSame(Application.class, Sdk.instance.getInitializerClass());
  }

  @Test
  public void keyValueStoreKeepsEachType() {
    new MmkvFeature().init(RuntimeEnvironment.getApplication());
    KvStore.Accessor kv = KvStore.INSTANCE;
    kv.putBoolean("b", true);
    kv.putInt("i", 3);
    kv.putLong("l", 4L);
    kv.putFloat("f", 1.5f);
    kv.putString("s", "text");
    assertTrue(kv.getBoolean("b", false));
    assertEquals(3, kv.getInt("i", 0));
    assertEquals(4L, kv.getLong("l", 0L));
    // A zero delta demands that the float come back exactly equal.
    assertEquals(1.5f, kv.getFloat("f", 0f), 0f);
    assertEquals("text", kv.getString("s", ""));
    assertTrue(kv.containsKey("s"));
    // An absent key yields the caller's default.
    assertEquals(7, kv.getInt("absent", 7));
  }
}
