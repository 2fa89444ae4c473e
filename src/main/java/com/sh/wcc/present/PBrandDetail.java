/*
 * Requests one page of a brand's product listing for the brand fragment. Category, sort and the
 * other filter values come from a FilterTerm, and type and paging come from the parameters. The
 * response goes to loadSuccess with the requested page and errors go to loadFail. The request is
 * dropped when the fragment is destroyed.
 */
package com.sh.wcc.present;

import android.text.TextUtils;

import com.dml.mvp.framework.XPresent;
import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.brand.BrandDetailResponse;
import com.sh.wcc.rest.model.product.FilterTerm;
import com.sh.wcc.view.brand.BrandDetailFragment;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PBrandDetail extends XPresent<BrandDetailFragment> {
    /**
     * term must be non-null, because its fields are read before any request is made. Empty filter
     * fields are still passed to the request as they are.
     */
    public void getBrandDetails(String subBrandIds, int page, int pageSize, FilterTerm term, int type){
        try {
            if(!TextUtils.isEmpty(term.deliveryPlace)){
                URLEncoder.encode(term.deliveryPlace, "utf-8");
            }
            if(!TextUtils.isEmpty(term.price)){
                URLEncoder.encode(term.price,"utf-8");
            }
            if(!TextUtils.isEmpty(term.discount)){
                URLEncoder.encode(term.discount,"utf-8");
            }
            if(!TextUtils.isEmpty(term.color)){
                URLEncoder.encode(term.color,"utf-8");
            }
            if(!TextUtils.isEmpty(term.size)){
                URLEncoder.encode(term.size,"utf-8");
            }
            if(!TextUtils.isEmpty(term.brand)){
                URLEncoder.encode(term.brand,"utf-8");
            }
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
        // distribution_place is the only filter value changed before sending. When it is non-empty
        // its last character is cut off, e.g. "12," becomes "12", and a one-character value
        // becomes an empty string.
        String distribution_place = term.distribution_place;
        if(!TextUtils.isEmpty(distribution_place)){
            distribution_place = distribution_place.substring(0,distribution_place.length() - 1);
        }
        // Only distribution_place is sent in trimmed form; categoryId, sort and the other fields
        // of term reach getBrandDetail exactly as stored.
        Api.getSearchService().getBrandDetail(subBrandIds,term.categoryId,type,page,pageSize,term.sort,term.deliveryPlace,
                term.price,term.discount,term.color,term.size,distribution_place)
                .compose(XApi.<BrandDetailResponse>getApiTransformer())
                .compose(XApi.<BrandDetailResponse>getScheduler())
                .compose(getV().<BrandDetailResponse>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<BrandDetailResponse>() {
                    @Override
                    protected void onFail(ApiException error) {
                        getV().loadFail(error);
                    }

                    @Override
                    public void onNext(BrandDetailResponse mResponse) {
                        getV().loadSuccess(mResponse,page);
                    }
                });

    }
}
