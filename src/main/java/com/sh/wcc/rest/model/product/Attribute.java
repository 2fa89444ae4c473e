/*
 * Holds one product attribute with its selectable options, plus stateless static helpers over
 * option lists. They turn a list into display labels or a label-to-id lookup, narrow it to options
 * tied to given product ids, or intersect two integer lists.
 */
package com.sh.wcc.rest.model.product;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Attribute {
    public int attribute_id;
    public String code;
    public String label;
    public List<Option> options;

    public static String[] getOptionStrings(List<Option> options){
        String[] attributeStr = new String[options.size()];
        for (int i = 0; i < options.size(); i++) {
            attributeStr[i] = options.get(i).label;
        }
        return attributeStr;
    }

    /**
     * Null options give an empty map; if two options share a label, the later option_id replaces
     * the earlier one.
     */
    public static Map<String, Integer> getOptionsMap(List<Option> options){
        Map<String, Integer> opionsMap = new HashMap<>();
        if (options != null){
            for (Option option : options){
                opionsMap.put(option.label, option.option_id);
            }
        }
        return opionsMap;
    }

    /**
     * Null or empty productIds copy all options. Otherwise options are gathered per product id, in
     * id order, so an option whose product_ids hold 3 and 5 appears twice for productIds [3, 5].
     */
    public static List<Option> getAvailableOptions(List<Option> options, List<Integer> productIds){
        List<Option> targetOptions = new ArrayList<>();
        if (productIds == null || productIds.isEmpty()){
            targetOptions.addAll(options);
            return targetOptions;
        }
        for (Integer productId : productIds){
            for (Option option : options){
                if (option.product_ids.contains(productId)){
                    targetOptions.add(option);
                }
            }
        }
        return targetOptions;
    }

    /**
     * Each equal pair adds one entry, in list1 order: [1, 1] with [1] gives [1, 1], and [1] with
     * [1, 1] also gives [1, 1].
     */
    public static List<Integer> getIntersection(List<Integer> list1, List<Integer> list2){
        List<Integer> list = new ArrayList<Integer>();

        for (int i = 0; i < list1.size(); i++) {
            for (int j = 0; j < list2.size(); j++) {
                if (list1.get(i).equals(list2.get(j))){
                    list.add(list1.get(i));
                }
            }
        }
        return list;
    }
}
