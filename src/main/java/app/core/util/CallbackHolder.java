package app.core.util;

import org.hercules.prm.IResultCallback;

/**
 * Handed to a host that must decide (rationale, never ask again): its callback's accept goes on, deny stops.
 */
public abstract class CallbackHolder {
    protected abstract IResultCallback createCallback();
}
