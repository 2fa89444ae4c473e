package com.sh.wcc.view.main.tab.event;

import com.sh.wcc.AppTest;

import org.junit.After;

/** Base of the content area's tests: drops the event tabs a test loaded. */
public abstract class ContentTest extends AppTest {

    @After
    public void dropTabs() {
        EventTabs.clear();
    }
}
