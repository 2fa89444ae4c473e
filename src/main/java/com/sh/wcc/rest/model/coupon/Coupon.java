package com.sh.wcc.rest.model.coupon;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A coupon or promotion rule as the coupon lists, the checkout and the cart promotion choice
 * send it. Parcelable because the chosen coupon travels back to the checkout in a result intent
 * and CartItemPromotionResponse parcels its list.
 */
public class Coupon implements Parcelable {

    public int rule_id;
    public String name;
    public String notice;
    public String desc;
    public String coupon_code;
    public String coupon_link;
    public String promotion_link;
    /**
     * Dates as yyyy-MM-dd; empty when the coupon has no limit on that side.
     */
    public String from_date;
    public String to_date;
    /**
     * 1 for coupons valid in the app only.
     */
    public int is_app;
    /**
     * 0 when the coupon cannot be used for the current order.
     */
    public int avaliable;
    public int type;

    public Coupon() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Coupon(Parcel in) {
        rule_id = in.readInt();
        name = in.readString();
        notice = in.readString();
        desc = in.readString();
        coupon_code = in.readString();
        coupon_link = in.readString();
        promotion_link = in.readString();
        from_date = in.readString();
        to_date = in.readString();
        is_app = in.readInt();
        avaliable = in.readInt();
        type = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(rule_id);
        dest.writeString(name);
        dest.writeString(notice);
        dest.writeString(desc);
        dest.writeString(coupon_code);
        dest.writeString(coupon_link);
        dest.writeString(promotion_link);
        dest.writeString(from_date);
        dest.writeString(to_date);
        dest.writeInt(is_app);
        dest.writeInt(avaliable);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Coupon> CREATOR = new Creator<Coupon>() {
        @Override
        public Coupon createFromParcel(Parcel in) {
            return new Coupon(in);
        }

        @Override
        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };
}
