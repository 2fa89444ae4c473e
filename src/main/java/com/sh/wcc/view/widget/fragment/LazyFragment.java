package com.sh.wcc.view.widget.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

/**
 * Fragment that loads its data when it is shown, not when it is created. Subclasses set
 * isPrepared once their views exist (in onCreateView) and check isPrepared and isVisible at the
 * start of lazyLoad, which runs each time the fragment becomes visible: as a ViewPager page
 * (setUserVisibleHint), when shown after hide(), or once the view is created while visible.
 */
public abstract class LazyFragment extends Fragment {

    protected boolean isVisible;
    protected boolean isPrepared;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = getUserVisibleHint();
        if (isVisible) {
            lazyLoad();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A fragment added directly (not as a pager page) never gets setUserVisibleHint.
        isVisible = getUserVisibleHint() && !isHidden();
        if (isVisible) {
            lazyLoad();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isVisible = !hidden && getUserVisibleHint();
        if (isVisible) {
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();
}
