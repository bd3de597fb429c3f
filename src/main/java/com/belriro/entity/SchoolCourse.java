/*
 * Mutable course bean filled either by the thirteen-argument constructor or field by field through
 * setters. It is copied across Android components by writing a fixed sequence of values to a
 * Parcel and reading them back in the same sequence. The full constructor sets isStudent and
 * favorited to false, while the no-arg constructor leaves those Boolean objects null. Callers must
 * therefore check for null before unboxing them.
 */
package com.belriro.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Course bean that is Parcelable and Serializable (a SchoolCat holds a list of them) and also has a
 * full constructor.
 */
public class SchoolCourse implements Parcelable, Serializable {

    int id;
    String title;
    int lessonNum;
    int ratingNum;
    double price;
    String subTitle;
    String picUrl;
    int studentNum;
    String about;
    String smallPicUrl;
    int hasAddress;
    int commentNum;
    String middlePicture;
    /**
     * Boxed rather than primitive, so it has three states: null, true and false. The parcel code
     * carries it with writeValue and readValue so that null survives.
     */
    Boolean isStudent;
    Boolean favorited;
    int stick;
    /**
     * This is the only private field. The rest are package-private, so other classes in
     * com.belriro.entity can read and write them without accessors.
     */
    private String platform;
    String type;
    /**
     * Its accessors are isTop() and setTop(boolean), so bean introspection sees a property named
     * top.
     */
    boolean isTop;

    /**
     * The parameter order differs from the field order, with price fourth. pic_url goes to picUrl
     * and picurl goes to smallPicUrl, so swapping those two arguments silently swaps the two url
     * fields. hasAddress, type, platform and isTop are not set here and stay at 0, null, null and
     * false.
     */
    public SchoolCourse(int id, String title, String subTitle, double price, int lessonNum, int ratingNum, String pic_url, int studentNum, String about, String picurl, int comment_num, String middle_picture, int stick) {
        this.id = id;
        this.title = title;
        this.subTitle = subTitle;
        this.price = price;
        this.lessonNum = lessonNum;
        this.ratingNum = ratingNum;
        this.picUrl = pic_url;
        this.studentNum = studentNum;
        this.about = about;
        this.smallPicUrl = picurl;
        this.commentNum = comment_num;
        this.middlePicture = middle_picture;
        // Set explicitly because Boolean fields default to null, unlike the primitive boolean.
        this.isStudent = false;
        this.favorited = false;
        this.stick = stick;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    /**
     * Leaves every field at its Java default of 0, 0.0, null or false, including the two Boolean
     * fields as null.
     */
    public SchoolCourse() {

    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLessonNum() {
        return lessonNum;
    }

    public void setLessonNum(int lessonNum) {
        this.lessonNum = lessonNum;
    }

    public int getRatingNum() {
        return ratingNum;
    }

    public void setRatingNum(int ratingNum) {
        this.ratingNum = ratingNum;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getStudentNum() {
        return studentNum;
    }

    public void setStudentNum(int studentNum) {
        this.studentNum = studentNum;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public String getSmallPicUrl() {
        return smallPicUrl;
    }

    public void setSmallPicUrl(String smallPicUrl) {
        this.smallPicUrl = smallPicUrl;
    }

    public int getHasAddress() {
        return hasAddress;
    }

    public void setHasAddress(int hasAddress) {
        this.hasAddress = hasAddress;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public String getMiddlePicture() {
        return middlePicture;
    }

    public void setMiddlePicture(String middlePicture) {
        this.middlePicture = middlePicture;
    }

    public Boolean getIsStudent() {
        return isStudent;
    }

    public void setIsStudent(Boolean student) {
        isStudent = student;
    }

    public Boolean getFavorited() {
        return favorited;
    }

    public void setFavorited(Boolean favorited) {
        this.favorited = favorited;
    }

    public int getStick() {
        return stick;
    }

    public void setStick(int stick) {
        this.stick = stick;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence is six ints, seven strings, a double, two boxed Booleans and a final int.
        // The Parcel constructor mirrors it exactly, so adding a field means changing both methods
        // at the same position.
        dest.writeInt(this.id);
        dest.writeInt(this.lessonNum);
        dest.writeInt(this.ratingNum);
        dest.writeInt(this.studentNum);
        dest.writeInt(this.commentNum);
        dest.writeInt(this.hasAddress);
        dest.writeString(this.title);
        dest.writeString(this.subTitle);
        dest.writeString(this.picUrl);
        dest.writeString(this.about);
        dest.writeString(this.smallPicUrl);
        dest.writeString(this.middlePicture);
        dest.writeString(this.type);
        dest.writeDouble(this.price);
        // writeValue tags the value with its type and accepts null, which a plain int or boolean
        // write could not carry for a Boolean.
        dest.writeValue(this.isStudent);
        dest.writeValue(this.favorited);
        dest.writeInt(this.stick);
    }

    /**
     * Reads the values back in the order writeToParcel wrote them. Because it is protected, other
     * code goes through CREATOR.
     */
    protected SchoolCourse(Parcel in) {
        this.id = in.readInt();
        this.lessonNum = in.readInt();
        this.ratingNum = in.readInt();
        this.studentNum = in.readInt();
        this.commentNum = in.readInt();
        this.hasAddress = in.readInt();
        this.title = in.readString();
        this.subTitle = in.readString();
        this.picUrl = in.readString();
        this.about = in.readString();
        this.smallPicUrl = in.readString();
        this.middlePicture = in.readString();
        this.type = in.readString();
        this.price = in.readDouble();
        // readValue returns Object, which is cast back to Boolean. A null written earlier comes
        // back as null, so the three states survive the round trip.
        this.isStudent = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.favorited = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.stick = in.readInt();
    }

    /**
     * Android finds this static CREATOR by name when unparcelling. createFromParcel delegates to
     * the protected Parcel constructor, and newArray sizes typed arrays.
     */
    public static final Parcelable.Creator<SchoolCourse> CREATOR = new Parcelable.Creator<SchoolCourse>() {
        @Override
        public SchoolCourse createFromParcel(Parcel source) {
            return new SchoolCourse(source);
        }

        @Override
        public SchoolCourse[] newArray(int size) {
            return new SchoolCourse[size];
        }
    };
}
