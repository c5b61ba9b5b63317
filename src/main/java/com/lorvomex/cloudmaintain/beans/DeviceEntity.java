/*
 * Plain data holder of nine String fields that can be passed between Android components as a
 * Parcelable. writeToParcel writes the fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order. The two sequences must stay
 * aligned, because parcelled strings carry no field names.
 */
package com.lorvomex.cloudmaintain.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceEntity implements Parcelable{
    private String station;
    private String name;
    private String value;
    private String unit;
    private String ipch;
    private String ys;
    private String ipch1;
    private String id;
    /**
     * Kept as a String, not a boolean; the adapters treat the value "1" as focused and anything
     * else, including null, as not focused.
     */
    private String isFocus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStation() {
        return station;
    }

    public void setStation(String station) {
        this.station = station;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getIpch() {
        return ipch;
    }

    public void setIpch(String ipch) {
        this.ipch = ipch;
    }

    public String getYs() {
        return ys;
    }

    public void setYs(String ys) {
        this.ys = ys;
    }

    public String getIpch1() {
        return ipch1;
    }

    public void setIpch1(String ipch1) {
        this.ipch1 = ipch1;
    }

    public DeviceEntity() {
        super();
    }

    /**
     * Returns the raw String, so callers compare it themselves, as in "1".equals(isFocus()).
     */
    public String isFocus() {
        return isFocus;
    }

    public void setFocus(String focus) {
        isFocus = focus;
    }

    /**
     * Android uses this to rebuild instances from a Parcel; createFromParcel delegates to the
     * protected Parcel constructor.
     */
    public static final Creator<DeviceEntity> CREATOR = new Creator<DeviceEntity>() {
        @Override
        public DeviceEntity createFromParcel(Parcel in) {
            return new DeviceEntity(in);
        }

        @Override
        public DeviceEntity[] newArray(int size) {
            return new DeviceEntity[size];
        }
    };

    /**
     * The write order is station, name, value, unit, ipch, ys, ipch1, isFocus, id. A new field
     * must be inserted at the same position here and in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(station);
        dest.writeString(name);
        dest.writeString(value);
        dest.writeString(unit);
        dest.writeString(ipch);
        dest.writeString(ys);
        dest.writeString(ipch1);
        dest.writeString(isFocus);
        dest.writeString(id);

    }
    /**
     * Must read in exactly the order writeToParcel writes. A swapped pair would silently put
     * values into the wrong fields, for example id into isFocus.
     */
    protected DeviceEntity(Parcel in){
        station = in.readString();
        name = in.readString();
        value = in.readString();
        unit = in.readString();
        ipch = in.readString();
        ys = in.readString();
        ipch1 = in.readString();
        isFocus = in.readString();
        id = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written and no file descriptors.
        return 0;
    }
}
