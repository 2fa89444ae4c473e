// Stands in for the MVP and network base library's XPresent (com.dml.mvp), which no registry serves.
package com.dml.mvp.framework;

import java.lang.ref.WeakReference;

/**
 * Presenter base: holds its view weakly between attachV and detachV.
 */
public class XPresent<V extends IView> {
    private WeakReference<V> v;

    public void attachV(V view) {
        v = new WeakReference<>(view);
    }

    public void detachV() {
        if (v != null) {
            v.clear();
            v = null;
        }
    }

    /** The attached view, or null once it is detached or gone. */
    public V getV() {
        return v == null ? null : v.get();
    }
}
