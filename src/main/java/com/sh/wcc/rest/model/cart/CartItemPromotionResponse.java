/*
 * Parcelable carrier for a status code, a list of Coupon entries and an expiry time string, which
 * lets it be passed between Android components. The parcel constructor reads the fields in the
 * same order writeToParcel writes them: int, typed Coupon list, then string. Changing one of these
 * orders without the other corrupts the values that are read back.
 */
package com.sh.wcc.rest.model.cart;

import android.os.Parcel;
import android.os.Parcelable;

import com.sh.wcc.rest.model.coupon.Coupon;

import java.util.List;

public class CartItemPromotionResponse implements Parcelable {

    public int status;

    public List<Coupon> items;

    public String expTime;

    /**
     * Called only from CREATOR, which rebuilds the object from a parcel.
     */
    protected CartItemPromotionResponse(Parcel in) {
        status = in.readInt();
        items = in.createTypedArrayList(Coupon.CREATOR);
        expTime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeTypedList(items);
        dest.writeString(expTime);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no special contents such as file descriptors.
        return 0;
    }

    public static final Creator<CartItemPromotionResponse> CREATOR = new Creator<CartItemPromotionResponse>() {
        @Override
        public CartItemPromotionResponse createFromParcel(Parcel in) {
            return new CartItemPromotionResponse(in);
        }

        @Override
        public CartItemPromotionResponse[] newArray(int size) {
            return new CartItemPromotionResponse[size];
        }
    };
}
