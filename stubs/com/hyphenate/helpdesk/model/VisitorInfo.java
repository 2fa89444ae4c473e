package com.hyphenate.helpdesk.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Easemob (Hyphenate) help-desk SDK's visitor card (name, nickname, company,
 * phone) shown to the agent, kept as JSON; parcelable so it can travel in a bundle.
 */
public class VisitorInfo implements Parcelable {

    private final JSONObject content;

    VisitorInfo(JSONObject content) {
        this.content = content == null ? new JSONObject() : content;
    }

    private VisitorInfo put(String key, String value) {
        try {
            content.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public VisitorInfo name(String name) {
        return put("name", name);
    }

    public VisitorInfo nickName(String nickName) {
        return put("nickName", nickName);
    }

    public VisitorInfo companyName(String companyName) {
        return put("companyName", companyName);
    }

    public VisitorInfo phone(String phone) {
        return put("phone", phone);
    }

    @Override
    public String toString() {
        return content.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content.toString());
    }

    public static final Creator<VisitorInfo> CREATOR = new Creator<VisitorInfo>() {
        @Override
        public VisitorInfo createFromParcel(Parcel source) {
            try {
                return new VisitorInfo(new JSONObject(source.readString()));
            } catch (JSONException e) {
                return new VisitorInfo(null);
            }
        }

        @Override
        public VisitorInfo[] newArray(int size) {
            return new VisitorInfo[size];
        }
    };
}
