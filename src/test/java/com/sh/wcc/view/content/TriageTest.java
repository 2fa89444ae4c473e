package com.sh.wcc.view.content;

import android.app.Activity;
import android.content.Intent;
import com.sh.wcc.AppTest;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.stub.BackendStub;
import org.junit.Test;
import static org.robolectric.Shadows.shadowOf;

public class TriageTest extends AppTest {
    @Test
    public void triage() throws Exception {
        signIn();
        String[] links = System.getProperty("links", "").split(",");
        int seen = 0;
        for (String link : links) {
            System.out.println("=== " + link);
            try {
                Activity host = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
                BannerUrlDispatcher.dispatch(host, link);
                Intent i = shadowOf(host).getNextStartedActivity();
                System.out.println("intent " + i);
                if (i == null) continue;
                Class<? extends Activity> t = (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
                Activity a = start(t, i);
                settle();
                System.out.println("TEXTS: " + texts(a.getWindow().getDecorView()).replace('\n', '|'));
            } catch (Throwable e) {
                System.out.println("CRASH " + link);
                e.printStackTrace(System.out);
            }
            java.util.List<BackendStub.Recorded> rs = stub.requests();
            for (int k = seen; k < rs.size(); k++) System.out.println("REQ " + rs.get(k));
            seen = rs.size();
        }
    }
}
