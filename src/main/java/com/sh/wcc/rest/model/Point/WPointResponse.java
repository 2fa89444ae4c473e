package com.sh.wcc.rest.model.Point;

import java.io.Serializable;

/**
 * Serializable, so every nested type reachable from here must be Serializable too.
 */
public class WPointResponse implements Serializable {
    /**
     * complete : {"point":0,"link":"","tip":"Point will be automatically credited 7 days after delivery"}
     * pending : {"point":336,"link":"","tip":""}
     * expired : {"point":0,"link":"wcentive://yoursavings/expiredpoints","tip":""}
     */

    public CpsInfoBean cpsInfo;
    /**
     * point : 0
     * cpsInfo : {"complete":{"point":0,"link":"","tip":"Point will be automatically credited 7 days after delivery"},"pending":{"point":336,"link":"","tip":""},"expired":{"point":0,"link":"wcentive://yoursavings/expiredpoints","tip":""}}
     * expiringPoint : 0
     */

    public int point;
    /**
     * Primitive ints read as 0 when unset, so 0 cannot be told apart from missing.
     */
    public int expiringPoint;

    /**
     * Static nested, so it can be created and serialized without a WPointResponse.
     */
    public static class CpsInfoBean implements Serializable{
        /**
         * point : 0
         * link :
         * tip : Point will be automatically credited 7 days after delivery
         */
        public class PenResponse implements Serializable{
            public int point;
            public String link;
            public String tip;
        }

        public PenResponse complete;
        public PenResponse pending;
        public PenResponse expired;

    }
}
