/*
 * Loads the region table into a Realm from the app's assets and walks it down three levels.
 * Provinces come from parent 1 at level 1, then the cities of 广东省 at level 2, then the districts
 * of its second city at level 3. It checks the counts and the order of the cities.
 */
package com.sh.wcc.realm.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Regions load from assets/address.txt, and a province's cities are found in region_id order. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class RegionTest {

    @Test
    public void citiesOfProvinceAreFound() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        Realm.init(context);
        // A separate file name keeps the region data apart from other tests' Realm files.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().name("region-test.realm").build());
        Realm realm = Realm.getDefaultInstance();

        // Must run before the queries; the lookups below read only what it loaded into this realm.
        Region.initRegionData(context, realm);
        // The second argument is the parent's region_id; later calls pass a found region's id
        // there, together with the next level.
        RealmResults<Region> provinces = Region.getRegionChildren(realm, 1, 1);
        assertTrue(provinces.size() > 1);
        Region guangdong = null;
        // The loop keeps the last province whose name matches.
        for (Region province : provinces) {
            if ("广东省".equals(province.getRegion_name())) {
                guangdong = province;
            }
        }
        RealmResults<Region> cities = Region.getRegionChildren(realm, guangdong.getRegion_id(), 2);
        // Two cities are expected, with 广州市 first and 深圳市 second, in region_id order.
        assertEquals(2, cities.size());
        assertEquals("广州市", cities.get(0).getRegion_name());
        assertEquals("深圳市", cities.get(1).getRegion_name());
        // The second city, 深圳市, is expected to have two children at level 3.
        assertEquals(2, Region.getRegionChildren(realm, cities.get(1).getRegion_id(), 3).size());
        realm.close();
    }
}
