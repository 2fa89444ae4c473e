/*
 * Realm entity for one node of a region tree, linked to its parent through parent_id, with static
 * helpers that fill the table and list a node's children. The List overload replaces the whole
 * table using a default instance that it opens and closes itself. The Context overload seeds the
 * table from the address.txt asset only when the table is empty, using a Realm the caller owns and
 * must close.
 */
package com.sh.wcc.realm.model;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.annotations.PrimaryKey;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * desc   :收货地址
 */
public class Region extends RealmObject {
    @PrimaryKey
    private int region_id;
    private int parent_id;
    private int region_type;
    private String region_name;

    public int getRegion_id() {
        return region_id;
    }

    public void setRegion_id(int region_id) {
        this.region_id = region_id;
    }

    public int getParent_id() {
        return parent_id;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public int getRegion_type() {
        return region_type;
    }

    public void setRegion_type(int region_type) {
        this.region_type = region_type;
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }


    /**
     * Deletion and insertion share one transaction, so if the copy throws, the previous rows
     * remain. The finally block cancels a transaction that was not committed, then closes the
     * instance.
     */
    public static void initRegionData(List<Region> aRegionList){
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            realm.delete(Region.class);
            realm.copyToRealmOrUpdate(aRegionList);
            realm.commitTransaction();
        } finally {
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            realm.close();
        }

    }
    /**
     * An IOException from opening the asset propagates before any transaction starts. An
     * IOException while parsing cancels the transaction, and the stream is closed in either case.
     */
    public static void initRegionData(Context mContext, Realm mRealm) throws IOException {
        RealmResults<Region> result = mRealm.where(Region.class).findAll();
        if (result.size() == 0) {
            InputStream in = mContext.getAssets().open("address.txt");
            // Set it in the next transaction.
            mRealm.beginTransaction();

            try {
                mRealm.createAllFromJson(Region.class, in);
                mRealm.commitTransaction();
            } catch (IOException e) {
                mRealm.cancelTransaction();
            }finally {
                if(in!=null){
                    in.close();
                }
            }


        }
    }
    /**
     * Returns every region whose parent_id equals pid, ordered by region_id ascending.
     */
    public static RealmResults<Region> getRegionChildren(Realm realm, int pid,int type) {
        return realm.where(Region.class).equalTo("parent_id", pid).findAll().sort("region_id", Sort.ASCENDING);
    }
}
