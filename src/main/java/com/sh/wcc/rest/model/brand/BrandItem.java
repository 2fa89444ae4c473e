/*
 * One brand entry with images, sale and hot labels and a delete-selection flag. Brands order by
 * the first pinyin character of their names, so a list of them sorts alphabetically by initial.
 */
package com.sh.wcc.rest.model.brand;

import com.sh.wcc.view.widget.index.HanziToPinyin;

import java.util.List;

public class BrandItem implements Comparable<BrandItem>{

    public String brand_id;
    public String name;
    public String url;
    public String logo_image_url;
    public String desc;
    public List<BrandDetailImage> images;

    //1,在售,0,不在售
    public int label_new;

    //1 是,0 否
    public int label_hot;
    public String share_logo; //分享小图

    //静态用于标识删除状态，是否选中
    public boolean isDeleteCheck;

    /**
     * 获取品牌大图
     * */
    public class BrandDetailImage{
        public String image_url;
        public int position;

    }

    @Override
    public int compareTo(BrandItem brandItem) {
        // Compares first pinyin characters only, so two brands with the same initial compare as 0
        // and keep their relative order under a stable sort such as Collections.sort.
        return HanziToPinyin.getFirstPinYinChar(name).compareTo(HanziToPinyin.getFirstPinYinChar(brandItem.name));
    }
}
