package com.belriro.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 资讯/广告: tid and setlink/target say what a tap opens.
 */
public class News implements Parcelable {
    private int tid;
    private int setlink;
    private int digest;
    private String subject;
    private String linkUrl;
    private String pic_url;
    private String resume;
    private String releasetime;
    private boolean read;

    public News() {
    }

    public News(int tid, int setlink, int digest, String subject, String linkUrl, String pic_url, String resume, String releasetime) {
        this.tid = tid;
        this.setlink = setlink;
        this.digest = digest;
        this.subject = subject;
        this.linkUrl = linkUrl;
        this.pic_url = pic_url;
        this.resume = resume;
        this.releasetime = releasetime;
    }

    public int getTid() {
        return tid;
    }

    public int getSetlink() {
        return setlink;
    }

    public String getSubject() {
        return subject;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getResume() {
        return resume;
    }

    public String getReleasetime() {
        return releasetime;
    }

    public boolean hasRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.tid);
        dest.writeInt(this.setlink);
        dest.writeInt(this.digest);
        dest.writeString(this.subject);
        dest.writeString(this.linkUrl);
        dest.writeString(this.pic_url);
        dest.writeString(this.resume);
        dest.writeString(this.releasetime);
        dest.writeByte(this.read ? (byte) 1 : (byte) 0);
    }

    /** Reads back in the order writeToParcel wrote. */
    protected News(Parcel in) {
        this.tid = in.readInt();
        this.setlink = in.readInt();
        this.digest = in.readInt();
        this.subject = in.readString();
        this.linkUrl = in.readString();
        this.pic_url = in.readString();
        this.resume = in.readString();
        this.releasetime = in.readString();
        this.read = in.readByte() != 0;
    }

    public static final Creator<News> CREATOR = new Creator<News>() {
        @Override
        public News createFromParcel(Parcel source) {
            return new News(source);
        }

        @Override
        public News[] newArray(int size) {
            return new News[size];
        }
    };
}
