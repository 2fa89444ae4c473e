// Stands in for the MVP and network base library's IView (com.dml.mvp), which no registry serves.
package com.dml.mvp.framework;

import android.os.Bundle;

/**
 * A screen of the MVP base: its layout, its presenter and the set-up run once its views exist.
 */
public interface IView<P> {
    /** Layout resource set as the content; 0 when the screen sets its content itself. */
    int getLayoutId();

    /** The presenter of the screen, or null for none. */
    P newP();

    void initData(Bundle savedInstanceState);
}
