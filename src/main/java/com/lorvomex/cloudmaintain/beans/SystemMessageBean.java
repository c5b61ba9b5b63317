/*
 * A system message's title, content and time, made Parcelable so it can be passed whole in an
 * Intent or Bundle; writeToParcel and the Parcel constructor must handle the fields in the same
 * order.
 */
package com.lorvomex.cloudmaintain.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A system message; time is "@millis@". Parcelable for the detail screen.
 */
public class SystemMessageBean implements Parcelable {
    private String title;
    private String content;
    private String time;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    /**
     * Reads in the order writeToParcel writes, title, content, time; a new field has to be added
     * at the same place in both.
     */
    protected SystemMessageBean(Parcel in) {
        title = in.readString();
        content = in.readString();
        time = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(time);
    }

    @Override
    public int describeContents() {
        // 0 because no field is a file descriptor.
        return 0;
    }

    public static final Creator<SystemMessageBean> CREATOR = new Creator<SystemMessageBean>() {
        @Override
        public SystemMessageBean createFromParcel(Parcel in) {
            return new SystemMessageBean(in);
        }

        @Override
        public SystemMessageBean[] newArray(int size) {
            return new SystemMessageBean[size];
        }
    };
}
