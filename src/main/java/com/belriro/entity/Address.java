package com.belriro.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收货地址: province, city and town are region ids, the *_text fields their names.
 */
public class Address implements Parcelable {
    private int id;
    private String consignee;
    private int province;
    private int city;
    private int town;
    private String address;
    private String zipcode;
    private String mobile;
    private int is_default;
    private String province_text;
    private String city_text;
    private String town_text;

    public Address() {
    }

    public Address(int id, String consignee, int province, int city, int town, String address, String zipcode, String mobile, int is_default, String province_text, String city_text, String town_text) {
        this.id = id;
        this.consignee = consignee;
        this.province = province;
        this.city = city;
        this.town = town;
        this.address = address;
        this.zipcode = zipcode;
        this.mobile = mobile;
        this.is_default = is_default;
        this.province_text = province_text;
        this.city_text = city_text;
        this.town_text = town_text;
    }

    public int getId() {
        return id;
    }

    public String getConsignee() {
        return consignee;
    }

    public int getProvince() {
        return province;
    }

    public int getCity() {
        return city;
    }

    public int getTown() {
        return town;
    }

    public String getAddress() {
        return address;
    }

    public String getMobile() {
        return mobile;
    }

    public int getIs_default() {
        return is_default;
    }

   /** 省 市 区, separated by spaces. */
   public String getAreaStr() {
       return province_text + " " + city_text + " " + town_text;
   }

   /** 省/市/区. */
   public String getFormatArea() {
       return province_text + "/" + city_text + "/" + town_text;
   }

   public String getFullAddress() {
       return getFullAddress(true);
   }

   /** The region names followed by the street address, with or without spaces between them. */
   public String getFullAddress(boolean withSpace) {
       String sep = withSpace ? " " : "";
       return province_text + sep + city_text + sep + town_text + sep + address;
   }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.consignee);
        dest.writeInt(this.province);
        dest.writeInt(this.city);
        dest.writeInt(this.town);
        dest.writeString(this.address);
        dest.writeString(this.zipcode);
        dest.writeString(this.mobile);
        dest.writeInt(this.is_default);
        dest.writeString(this.province_text);
        dest.writeString(this.city_text);
        dest.writeString(this.town_text);
    }

    /** Reads back in the order writeToParcel wrote. */
    protected Address(Parcel in) {
        this.id = in.readInt();
        this.consignee = in.readString();
        this.province = in.readInt();
        this.city = in.readInt();
        this.town = in.readInt();
        this.address = in.readString();
        this.zipcode = in.readString();
        this.mobile = in.readString();
        this.is_default = in.readInt();
        this.province_text = in.readString();
        this.city_text = in.readString();
        this.town_text = in.readString();
    }

    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel source) {
            return new Address(source);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };
}
