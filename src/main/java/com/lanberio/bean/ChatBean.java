/*
 * Holds one chat message: sender name and uid, role, message text, type codes, a timestamp and
 * whether the local user sent it. It can pass between Android components as a Parcelable, where
 * writeToParcel and the Parcel constructor must handle the same fields in the same order. equals
 * and hashCode look only at uid and timestamp, so two beans that differ only in text or name count
 * as the same entry in a HashSet or HashMap. clone makes a field-by-field copy.
 */
package com.lanberio.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Implementing Cloneable is what lets the inherited Object.clone copy this object instead of
 * throwing CloneNotSupportedException.
 */
public class ChatBean implements Parcelable, Cloneable {

    private String username;
    private String obj;
    private String uid;
    private long timestamp;
    private int msgType;
    private int role;
    private String message;
    /**
     * Read and written through getD and setD, and printed as "d" by toString.
     */
    private int dataType;
    /**
     * Sent through a Parcel as a single byte, 1 for true and 0 for false.
     */
    private boolean isMyself;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getObj() {
        return obj;
    }

    public void setObj(String obj) {
        this.obj = obj;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getD() {
        return dataType;
    }

    public void setD(int dataType) {
        this.dataType = dataType;
    }

    public boolean isMyself() {
        return isMyself;
    }

    public void setMyself(boolean isMyself) {
        this.isMyself = isMyself;
    }

    public ChatBean() {

    }

    /**
     * Sets every field except isMyself, which stays false.
     */
    public ChatBean(String username, String obj, String uid, long timestamp, int msgType, int role, String message, int dataType) {
        this.username = username;
        this.obj = obj;
        this.uid = uid;
        this.timestamp = timestamp;
        this.msgType = msgType;
        this.role = role;
        this.message = message;

        this.dataType = dataType;
    }

    /**
     * Fields not passed in keep Java defaults: null for obj, uid and the other strings, 0 for the
     * int codes and false for isMyself.
     */
    public ChatBean(String username, long timestamp, String message) {
        this.username = username;
        this.timestamp = timestamp;
        this.message = message;
    }

    public ChatBean(String username, int role, String message, long timestamp) {
        this.username = username;
        this.role = role;
        this.message = message;
        this.timestamp = timestamp;
    }

    public ChatBean(String username, int role, String message, long timestamp, boolean isMyself) {
        this.username = username;
        this.role = role;
        this.message = message;
        this.timestamp = timestamp;
        this.isMyself = isMyself;
    }

    public ChatBean(String username, String uid, int role, String message, long timestamp, boolean isMyself) {
        this.username = username;
        this.uid = uid;
        this.role = role;
        this.message = message;
        this.timestamp = timestamp;
        this.isMyself = isMyself;
    }

    public ChatBean(String username, long timestamp, int msgType, int role, String message) {
        this.username = username;
        this.timestamp = timestamp;
        this.msgType = msgType;
        this.role = role;
        this.message = message;
    }

    /**
     * A Parcel stores values without names, so this write order must match the read order in
     * ChatBean(Parcel); writing role before msgType, for instance, would put each value in the
     * other's field after reading.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.username);
        dest.writeString(this.obj);
        dest.writeString(this.uid);
        dest.writeLong(this.timestamp);
        dest.writeInt(this.msgType);
        dest.writeInt(this.role);
        dest.writeString(this.message);
        dest.writeInt(this.dataType);
        // Read back with readByte() != 0, so any nonzero byte becomes true.
        dest.writeByte(this.isMyself ? (byte) 1 : (byte) 0);
    }

    /**
     * Called only through CREATOR, which Android uses to rebuild a bean from a Parcel.
     */
    protected ChatBean(Parcel in) {
        this.username = in.readString();
        this.obj = in.readString();
        this.uid = in.readString();
        this.timestamp = in.readLong();
        this.msgType = in.readInt();
        this.role = in.readInt();
        this.message = in.readString();
        this.dataType = in.readInt();
        this.isMyself = in.readByte() != 0;
    }

    /**
     * Android finds this public static CREATOR field by name when unparceling; newArray supports
     * reading arrays of beans.
     */
    public static final Creator<ChatBean> CREATOR = new Creator<ChatBean>() {
        @Override
        public ChatBean createFromParcel(Parcel source) {
            return new ChatBean(source);
        }

        @Override
        public ChatBean[] newArray(int size) {
            return new ChatBean[size];
        }
    };

    @Override
    public String toString() {
        return "ChatBean{" +
                "username='" + username + '\'' +
                ", obj='" + obj + '\'' +
                ", uid='" + uid + '\'' +
                ", timestamp=" + timestamp +
                ", msgType=" + msgType +
                ", role=" + role +
                ", message='" + message + '\'' +
                ", d=" + dataType +
                ", isMyself=" + isMyself +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        // Only uid and timestamp are compared; for example two beans with uid "a" and timestamp
        // 1000 are equal even if their messages differ.
        boolean flag = false;
        if (obj == null) {
            return false;
        }
        ChatBean c = (ChatBean) obj;
        // A null uid, as left by the three-argument and several other constructors, matches
        // only another null uid.
        if ((this.uid == null ? c.getUid() == null : this.uid.equals(c.getUid())) && this.timestamp == c.getTimestamp()) {
            flag = true;
        }

        return flag;
    }

    /**
     * For example timestamp 1000 and a uid whose hashCode is 7 give 7000.
     */
    @Override
    public int hashCode() {
        // The long product is truncated to int, so overflow wraps; a null uid hashes as 0.
        // Equal beans still get equal hashes because both inputs match.
        return (int) (this.timestamp * (this.uid == null ? 0 : this.uid.hashCode()));
    }

    /**
     * Object.clone copies each field into a new instance; the String fields end up shared between
     * the copy and the original, which is harmless because strings can't change.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
