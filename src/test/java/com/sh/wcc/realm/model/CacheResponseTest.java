/*
 * Checks CacheResponse against a real Realm file under Robolectric. A plain Sample object is
 * stored under the MAIN_HOME key, read back by class and key, overwritten by a second set, and
 * finally removed by deleting every CacheResponse row in a transaction.
 */
package com.sh.wcc.realm.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A cached response is read back, replaced by a later set under its key, and gone once deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class CacheResponseTest {

    /**
     * A minimal payload with one int field, so each read shows which write it came from.
     */
    static class Sample {
        int version;
    }

    @Test
    public void savedResponseIsReadBackAndReplaced() {
        Realm.init(RuntimeEnvironment.getApplication());
        // A dedicated file name keeps this test's data apart from other tests' default Realm.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().name("cache-test.realm").build());
        Realm realm = Realm.getDefaultInstance();
        String key = CacheEnum.MAIN_HOME.getValue();
        // Nothing has been stored under the key yet, so get returns null.
        assertNull(CacheResponse.get(realm, Sample.class, key));

        Sample first = new Sample();
        first.version = 1;
        CacheResponse.set(realm, key, first);
        assertEquals(1, CacheResponse.get(realm, Sample.class, key).version);

        Sample second = new Sample();
        second.version = 2;
        // A second set under the same key replaces the first, so the next line reads version 2 and
        // only one CacheResponse row exists.
        CacheResponse.set(realm, key, second);
        assertEquals(2, CacheResponse.get(realm, Sample.class, key).version);
        assertEquals(1, realm.where(CacheResponse.class).findAll().size());

        // Signing out clears the cache this way.
        realm.beginTransaction();
        // Realm allows writes only inside a transaction, so the bulk delete is wrapped in begin
        // and commit.
        realm.delete(CacheResponse.class);
        realm.commitTransaction();
        assertNull(CacheResponse.get(realm, Sample.class, key));
        // Closes the instance opened by getDefaultInstance.
        realm.close();
    }
}
