/*
 * Realm entity that caches a Gson JSON string under a string key, with static helpers that store
 * whole objects and read them back.
 */
package com.sh.wcc.realm.model;

import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class CacheResponse extends RealmObject {
    /**
     * Primary key, so storing a second response under the same key replaces the first.
     */
    @PrimaryKey
    private String key;
    private String response;

    public CacheResponse() {
    }

    public CacheResponse(String key, String response) {
        this.key = key;
        this.response = response;
    }


    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }


    /**
     * Does nothing when realm or response is null; otherwise it serializes response with Gson and
     * upserts it in a transaction of its own. If realm is already in a transaction,
     * beginTransaction throws, the exception is caught, and nothing is stored.
     */
    public static void set(Realm realm, String key, Object response) {
        if (realm == null || response == null) {
            return;
        }

        try {
            String json = new Gson().toJson(response);
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(new CacheResponse(key, json));
            realm.commitTransaction();
        } catch (Exception e) {

        }
    }

    /**
     * Returns null when no row has this key. Otherwise it parses the stored JSON into tClass,
     * which must match the type that was stored under that key.
     */
    public static <T> T get(Realm realm, Class<T> tClass, String key) {
        CacheResponse realmObj = realm.where(CacheResponse.class).equalTo("key", key).findFirst();
        if (realmObj != null) {
            String json = realmObj.getResponse();
            return new Gson().fromJson(json, tClass);
        }
        return null;
    }
}
