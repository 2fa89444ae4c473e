// Stands in for the MVP and network base library's XLazyFragment (com.dml.mvp), which no registry serves.
package com.dml.mvp.framework;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * Fragment base of the MVP that loads lazily: the view of getLayoutId() is made at once, but
 * initData runs only the first time the fragment is shown (visible in its pager and not hidden).
 * onStartLazy runs each time it is shown while resumed after that, onStopLazy when it is hidden or
 * paused. The presenter comes from newP() on first getP(). Lifecycle binding (bindToLifecycle,
 * bindUntilEvent) comes from RxFragment.
 */
public abstract class XLazyFragment<P extends XPresent> extends RxFragment implements IView<P> {

    protected Activity context;
    private View rootView;
    private P p;
    private boolean initReady;
    private boolean started;

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        if (ctx instanceof Activity) {
            context = (Activity) ctx;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            if (getLayoutId() <= 0) {
                return super.onCreateView(inflater, container, savedInstanceState);
            }
            rootView = inflater.inflate(getLayoutId(), container, false);
        } else if (rootView.getParent() instanceof ViewGroup) {
            // kept from an earlier view of this fragment (e.g. a pager page detached and attached)
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isShown()) {
            initLazy(savedInstanceState);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        onShownChanged();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onShownChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (initReady && isShown()) {
            startLazy();
        }
    }

    @Override
    public void onPause() {
        stopLazy();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (p != null) {
            p.detachV();
            p = null;
        }
    }

    public View getRootView() {
        return rootView;
    }

    public View getRealRootView() {
        return rootView;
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

    /** Runs each time the fragment is shown while resumed, after initData. */
    protected void onStartLazy() {
    }

    /** Runs when the fragment stops being shown or is paused. */
    protected void onStopLazy() {
    }

    private boolean isShown() {
        return getUserVisibleHint() && !isHidden();
    }

    private void onShownChanged() {
        if (rootView == null || getActivity() == null) {
            return;
        }
        if (isShown()) {
            if (!initReady && isAdded() && getView() != null) {
                initLazy(null);
            }
            if (initReady && isResumed()) {
                startLazy();
            }
        } else {
            stopLazy();
        }
    }

    private void initLazy(Bundle savedInstanceState) {
        if (initReady) {
            return;
        }
        initReady = true;
        initData(savedInstanceState);
    }

    private void startLazy() {
        if (!started) {
            started = true;
            onStartLazy();
        }
    }

    private void stopLazy() {
        if (started) {
            started = false;
            onStopLazy();
        }
    }
}
