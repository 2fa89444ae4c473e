/*
 * Callback contract for a view bound to PSearch: loadSuccess receives a ProductsResponse and
 * loadFail receives the ApiException of a failed request.
 */
package com.sh.wcc.present.icommon;

import com.dml.mvp.framework.IView;
import com.dml.mvp.net.ApiException;
import com.sh.wcc.present.PSearch;
import com.sh.wcc.rest.model.product.ProductsResponse;

public interface ISearchCommonV extends IView<PSearch> {
    void loadSuccess(ProductsResponse productsResponse);


    void loadFail(ApiException e);
}
