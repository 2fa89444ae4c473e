/*
 * Tests the PSignPage presenter end to end against a BackendStub. loadSign starts the stub over a
 * data folder and points the four stored base URLs at it. It then resets Api, attaches a SignView
 * that records whichever callback fires, calls loadingSign, and pumps the main looper until an
 * answer arrives or ten seconds pass. One test serves the canned data under stubs/data and checks
 * the parsed fields and the request made. The other writes a truncated JSON file and expects a
 * PARSE failure. The stub field is shared with the @After method, which stops it.
 */
package com.sh.wcc.present;

import android.content.Context;
import android.os.Looper;

import com.dml.mvp.net.ApiException;
import com.sh.wcc.helper.StorageManager;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.sign.SignResponse;
import com.sh.wcc.stub.BackendStub;
import com.sh.wcc.view.sign.SignFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sign presenter asks the backend stand-in (reached through the base URLs the settings screen
 * stores) and hands the parsed answer, or the failure, to its screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PSignPageTest {

    /**
     * Each test gets a fresh directory, removed afterwards; brokenAnswerReachesOnFail builds its
     * own data tree in it.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set by loadSign and read by the tests and by stopStub; it stays null if a test fails before
     * loadSign starts the stub.
     */
    private BackendStub stub;

    /** The sign screen, keeping what the presenter hands it. */
    public static class SignView extends SignFragment {
        /**
         * Both fields stay null until the presenter calls back, and loadSign's wait loop stops as
         * soon as either one is set.
         */
        SignResponse response;
        ApiException error;

        @Override
        public void loadSignInfoSuccess(SignResponse r) {
            response = r;
        }

        @Override
        public void loadSignInfoFail(ApiException e) {
            error = e;
        }
    }

    /**
     * Returns the view after one of its callbacks fired, or with both fields still null if ten
     * seconds passed without an answer.
     */
    private SignView loadSign(File data) throws Exception {
        stub = new BackendStub(data).start();
        Context context = RuntimeEnvironment.getApplication();
        // Every prefix ("m", "app", "search", "papi") is served by the same stub, so the sign
        // request is recorded under /papi/... as the first test checks.
        StorageManager.putString(context, "base_url_magento", stub.baseUrl("m"));
        StorageManager.putString(context, "base_url_app", stub.baseUrl("app"));
        StorageManager.putString(context, "base_url_search", stub.baseUrl("search"));
        StorageManager.putString(context, "base_api_url_magento", stub.baseUrl("papi"));
        // Runs only after the URLs are stored, so the request made below goes to the stub started
        // above.
        Api.resetClient();

        SignView view = new SignView();
        PSignPage presenter = new PSignPage();
        // The view must be attached before loadingSign, because the callbacks are handed to it.
        presenter.attachV(view);
        presenter.loadingSign();
        // The deadline is 10000 ms of wall-clock time from now.
        long end = System.currentTimeMillis() + 10000;
        while (view.response == null && view.error == null && System.currentTimeMillis() < end) {
            // idle runs what has been posted to the main looper, such as the callback delivering
            // the parsed answer; the sleep gives the network thread time to produce it.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return view;
    }

    @After
    public void stopStub() {
        if (stub != null) {
            stub.stop();
        }
    }

    @Test
    public void signInfoReachesTheScreen() throws Exception {
        // The path is relative to the working directory the tests run in.
        SignView view = loadSign(new File("stubs/data"));

        assertNull(view.error);
        // total_point is compared as the string "120", while today_get_point is compared as the
        // int 10.
        assertEquals("120", view.response.total_point);
        assertEquals(3, view.response.sign_info.size());
        assertEquals(10, view.response.today_get_point);
        // The flag is ORed over every recorded request, so one matching GET is enough, whatever
        // other requests were made.
        boolean asked = false;
        for (BackendStub.Recorded r : stub.requests()) {
            asked |= r.method.equals("GET") && r.path.equals("/papi/u/v1/customer/sign/info");
        }
        assertTrue(asked);
    }

    @Test
    public void brokenAnswerReachesOnFail() throws Exception {
        File data = tmp.newFolder("data");
        // The file sits at the request path followed by the method name, matching the GET
        // /papi/u/v1/customer/sign/info request the first test looks for.
        File file = new File(data, "papi/u/v1/customer/sign/info/GET.json");
        // newFolder made only "data", so the nested directories are created here.
        file.getParentFile().mkdirs();
        // The JSON stops right after the array opens, so it cannot be parsed.
        Files.write(file.toPath(), "{\"sign_info\": [".getBytes(StandardCharsets.UTF_8));

        SignView view = loadSign(data);

        assertNull(view.response);
        // The answer was received but could not be parsed, so the code is PARSE and onSuccess is
        // never called.
        assertEquals(ApiException.PARSE, view.error.getCode());
    }
}
