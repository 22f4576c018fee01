/*
 * Abstract base that callers extend to implement Listener; it adds no members.
 */
package brirelor.sdk.core;

import cn.shuzilm.core.Listener;

public abstract class ResultListener implements Listener {
}
