// Stands in for the MVP and network base library's XActivity (com.dml.mvp), which no registry serves.
package com.dml.mvp.framework;

import android.app.Activity;
import android.os.Bundle;

import com.dml.mvp.kit.RxPermissions;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * Activity base of the MVP: sets getLayoutId() as content (when not 0), runs initData, creates the
 * presenter from newP() on first getP() and detaches it when destroyed. Lifecycle binding
 * (bindToLifecycle, bindUntilEvent) comes from RxAppCompatActivity.
 */
public abstract class XActivity<P extends XPresent> extends RxAppCompatActivity implements IView<P> {

    protected Activity context;
    private P p;
    private RxPermissions rxPermissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
        }
        initData(savedInstanceState);
    }

    @SuppressWarnings("unchecked")
    public P getP() {
        if (p == null) {
            p = newP();
            if (p != null) {
                p.attachV(this);
            }
        }
        return p;
    }

    public RxPermissions getRxPermissions() {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        return rxPermissions;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (p != null) {
            p.detachV();
            p = null;
        }
    }
}
