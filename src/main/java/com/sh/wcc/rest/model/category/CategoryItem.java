/*
 * Category record stored in Realm that also holds the in-memory category cache and the logic that
 * refreshes it. loadCategoryItems fetches categories from Api. saveCategory does the same write
 * for a response the caller already has. Both save the reply's version in StorageManager, give
 * level-0 items an icon from CATEGORY_MENU_IMAGES, replace every stored CategoryItem row and set
 * the static result list. getAllCategoryItems returns that list and reads detached copies from the
 * default Realm only while it is null.
 */
package com.sh.wcc.rest.model.category;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.R;
import com.sh.wcc.helper.StorageManager;
import com.sh.wcc.rest.Api;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

public class CategoryItem extends RealmObject {
    /**
     * Callback for loadCategoryItems. success also fires for an empty reply and for a stream that
     * completes without data; failure fires on an API error or an exception while the request is
     * built.
     */
    public interface OnLoadListerner {
        void success();
        void failure();
    }

    public CategoryItem() {}

    /**
     * Leaves default_sort null, so getDefault_sort reports "NEW" for items built this way.
     */
    public CategoryItem(int category_id, String name, int level, String parent_id, int iconRes) {
        this.category_id = category_id;
        this.name = name;
        this.level = level;
        this.parent_id = parent_id;
        this.icon_res = iconRes;
    }

    public CategoryItem(int category_id, String name, int level, String parent_id, int iconRes, String defaultSort) {
        this.category_id = category_id;
        this.name = name;
        this.level = level;
        this.parent_id = parent_id;
        this.icon_res = iconRes;
        this.default_sort = defaultSort;
    }

    /**
     * Static cache shared by saveCategory, loadCategoryItems and getAllCategoryItems. After a
     * write it holds the list that was passed to Realm, not Realm-managed copies.
     */
    @Ignore
    private static List<CategoryItem> result;

    private String parent_id;
    /**
     * copyToRealmOrUpdate matches stored rows on this key.
     */
    @PrimaryKey
    private int category_id;
    private String name;
    private String image_url;
    @Ignore
    private List<CategoryItem> children;
    private int depth_count;
    /**
     * 0 marks a top-level item; both the level-0 query and the icon lookup test for it.
     */
    private int level;
    private int icon_res;
    private String default_sort;


    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public List<CategoryItem> getChildren() {
        return children;
    }

    public void setChildren(List<CategoryItem> children) {
        if (this.children == null) {
            this.children = new ArrayList<>();
        }
        this.children = children;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public int getIcon_res() {
        return icon_res;
    }

    public void setIcon_res(int icon_res) {
        this.icon_res = icon_res;
    }

    public int getDepth_count() {
        return depth_count;
    }

    public void setDepth_count(int depth_count) {
        this.depth_count = depth_count;
    }

    /**
     * Runs the level-0 query on the caller's Realm and returns live RealmResults, which stay
     * usable only while that Realm is open; the caller owns the Realm and closes it.
     */
    public static synchronized List<CategoryItem> getTopLevelCategoryItems(Realm realm) {
        realm.beginTransaction();
        List<CategoryItem> categories = realm.where(CategoryItem.class)
                .equalTo("level", 0)
                .findAll();
        realm.commitTransaction();
        return categories;
    }

    public String getDefault_sort() {
        // A null or empty value falls back to "NEW", so callers never get an empty sort key.
        if (TextUtils.isEmpty(default_sort)) return "NEW";
        return default_sort;
    }

    public void setDefault_sort(String default_sort) {
        this.default_sort = default_sort;
    }

    /**
     * Maps a category id to a navigation drawable for level-0 items. For example, a level-0 item
     * with id 4 gets R.drawable.ic_navi_men, while ids outside 3 to 8 keep their icon_res.
     */
    @Ignore
    public static final SparseArray<Integer> CATEGORY_MENU_IMAGES = new SparseArray<>();
    {
        CATEGORY_MENU_IMAGES.append(3, R.drawable.ic_navi_women);
        CATEGORY_MENU_IMAGES.append(4, R.drawable.ic_navi_men);
        CATEGORY_MENU_IMAGES.append(5, R.drawable.ic_navi_bag);
        CATEGORY_MENU_IMAGES.append(6, R.drawable.ic_navi_womenshoes);
        CATEGORY_MENU_IMAGES.append(7, R.drawable.ic_navi_beauty);
        CATEGORY_MENU_IMAGES.append(8, R.drawable.ic_navi_life);
    }

    /**
     * Set once a reply or an error arrives, so onComplete can tell whether a listener was already
     * called. Each load resets it to false.
     */
    static boolean runSuccess = false;

    public static void loadCategoryItems(final Context context, final OnLoadListerner listerner, boolean useLastVersion)
    {
        try{
            runSuccess = false;
            // version 0 requests the full category list
            final int version = useLastVersion? StorageManager.getInt(context, StorageManager.LAST_CATEGORY_VERSION) : 0;
            Api.getService().getCategories(version)
                    .compose(XApi.<CategoryResponse>getApiTransformer())
                    .compose(XApi.<CategoryResponse>getScheduler())
                    .subscribe(new ApiSubscriber<CategoryResponse>(){
                        @Override
                        protected void onFail(ApiException error) {
                            runSuccess = true;
                            if(listerner != null) listerner.failure();
                        }
                        @Override
                        public void onNext(CategoryResponse response) {
                            runSuccess = true;
                            List<CategoryItem> items = response.categorys;
                            // Empty or missing list: report success but leave the stored version,
                            // the rows and the cache as they were.
                            if(items == null || items.isEmpty()){
                                if(listerner != null) listerner.success();
                                return;
                            }

                            // The version is saved before the Realm write, so it stays stored even
                            // if a later step throws.
                            StorageManager.putInt(context, StorageManager.LAST_CATEGORY_VERSION, response.version);

                            List<CategoryItem> allItems = new ArrayList<>();
                            for (CategoryItem item : items) {
                                if(item.getLevel() == 0 && CATEGORY_MENU_IMAGES.get(item.getCategory_id()) != null){
                                    item.setIcon_res(CATEGORY_MENU_IMAGES.get(item.getCategory_id()));
                                }
                                allItems.add(item);
                            }

                            Realm realm = Realm.getDefaultInstance();
                            realm.beginTransaction();
                            // Clearing the table first makes the reply the complete new set, so
                            // ids absent from it are gone. The delete and the insert share one
                            // transaction.
                            realm.delete(CategoryItem.class);
                            realm.copyToRealmOrUpdate(allItems);
                            realm.commitTransaction();
                            realm.close();

                            CategoryItem.result = allItems;

                            if(listerner != null) listerner.success();
                        }
                        @Override
                        public void onComplete() {
                            super.onComplete();
                            // Handles a stream that completes with neither onNext nor onFail.
                            // runSuccess prevents a second success call.
                            if(listerner != null && !runSuccess) listerner.success();
                        }
                    });
        }catch (Exception e){
            // Only exceptions thrown while the request is built and subscribed land here; errors
            // delivered later go to onFail.
            if(listerner != null) listerner.failure();
        }
    }

    /**
     * Same write as the success path of loadCategoryItems, but for a response obtained elsewhere
     * and with the caller's Realm, which stays open. When withTransaction is false, the caller
     * must already be inside a write transaction. Null or empty categories return before anything
     * is stored.
     */
    public static void saveCategory(Context context, CategoryResponse response, Realm realm, boolean withTransaction){
        List<CategoryItem> items = response.categorys;
        if(items == null || items.isEmpty()) return;

        StorageManager.putInt(context, StorageManager.LAST_CATEGORY_VERSION, response.version);

        List<CategoryItem> allItems = new ArrayList<>();
        for (CategoryItem item : items) {
            if(item.getLevel() == 0 && CATEGORY_MENU_IMAGES.get(item.getCategory_id()) != null){
                item.setIcon_res(CATEGORY_MENU_IMAGES.get(item.getCategory_id()));
            }
            allItems.add(item);
        }

        if (withTransaction) realm.beginTransaction();
        realm.delete(CategoryItem.class);
        realm.copyToRealmOrUpdate(allItems);
        if (withTransaction) realm.commitTransaction();
        CategoryItem.result = allItems;
    }

    public static synchronized List<CategoryItem> getAllCategoryItems(){
        // Realm is read only while the cache is null. copyFromRealm gives detached objects that
        // outlive the closed instance, and finally closes the Realm even if the query throws.
        if(result == null) {
            Realm realm = Realm.getDefaultInstance();
            try {
                result = realm.copyFromRealm(realm.where(CategoryItem.class).findAll());
            } finally {
                realm.close();
            }
        }
        return result;
    }
}
