package com.hyphenate.helpdesk.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Easemob (Hyphenate) help-desk SDK's queue (agent group) a message is routed to,
 * kept as JSON; parcelable so it can travel in an intent.
 */
public class QueueIdentityInfo implements Parcelable {

    private final JSONObject content;

    QueueIdentityInfo(JSONObject content) {
        this.content = content == null ? new JSONObject() : content;
    }

    public QueueIdentityInfo queueName(String queueName) {
        try {
            content.put("queueName", queueName);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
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

    public static final Creator<QueueIdentityInfo> CREATOR = new Creator<QueueIdentityInfo>() {
        @Override
        public QueueIdentityInfo createFromParcel(Parcel source) {
            try {
                return new QueueIdentityInfo(new JSONObject(source.readString()));
            } catch (JSONException e) {
                return new QueueIdentityInfo(null);
            }
        }

        @Override
        public QueueIdentityInfo[] newArray(int size) {
            return new QueueIdentityInfo[size];
        }
    };
}
