/*
 * Mutable bean for one paper record that can be built from an org.json JSONObject through fastjson
 * and passed between Android components as a Parcelable. fromJsonObject turns the JSONObject back
 * into text and lets fastjson fill a new Paper through its public constructor and setters.
 * writeToParcel and the Parcel constructor form a matched pair that CREATOR uses to rebuild
 * copies. The parcel carries all eleven fields, so a round trip keeps every value.
 */
package com.belriro.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

public class Paper implements Parcelable {
    int id;
    String title;
    int exerciseCount;
    String desc;
    int averageScore;
    double difficulty;
    int status;
    String downUrl;
    int timuNum;
    int exerciseTimes;
    int isNew;

    /**
     * Example: the text {"id":7,"difficulty":0.5} yields id 7 and difficulty 0.5, with the strings
     * null and the other numbers 0. A null argument throws NullPointerException at toString.
     */
    public static Paper fromJsonObject(JSONObject jsonObject) {
        return JSON.parseObject(jsonObject.toString(), Paper.class);
    }

    /**
     * fastjson creates the instance it fills through this public no-arg constructor. Every field
     * starts at its Java default.
     */
    public Paper() {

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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getExerciseCount() {
        return exerciseCount;
    }

    public void setExerciseCount(int exerciseCount) {
        this.exerciseCount = exerciseCount;
    }

    public int getAverageScore() {
        return averageScore;
    }

    public void setAverageScore(int averageScore) {
        this.averageScore = averageScore;
    }

    public double getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(double difficulty) {
        this.difficulty = difficulty;
    }

    public int getStatus() {
        return status;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTimuNum() {
        return timuNum;
    }

    public void setTimuNum(int timuNum) {
        this.timuNum = timuNum;
    }

    public int getExerciseTimes() {
        return exerciseTimes;
    }

    public void setExerciseTimes(int exerciseTimes) {
        this.exerciseTimes = exerciseTimes;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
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
        // The write order, four ints, two strings, a double, one string and three ints, is the
        // wire format. The Parcel constructor must read in exactly this order, or values land in
        // the wrong fields.
        dest.writeInt(this.id);
        dest.writeInt(this.exerciseCount);
        dest.writeInt(this.averageScore);
        dest.writeInt(this.status);
        dest.writeString(this.title);
        dest.writeString(this.desc);
        dest.writeDouble(this.difficulty);
        dest.writeString(this.downUrl);
        dest.writeInt(this.timuNum);
        dest.writeInt(this.exerciseTimes);
        dest.writeInt(this.isNew);
    }

    /**
     * Reads the values back in the same order writeToParcel wrote them. It is protected, so other
     * code rebuilds a Paper through CREATOR.
     */
    protected Paper(Parcel in) {
        this.id = in.readInt();
        this.exerciseCount = in.readInt();
        this.averageScore = in.readInt();
        this.status = in.readInt();
        this.title = in.readString();
        this.desc = in.readString();
        this.difficulty = in.readDouble();
        this.downUrl = in.readString();
        this.timuNum = in.readInt();
        this.exerciseTimes = in.readInt();
        this.isNew = in.readInt();
    }

    /**
     * Android looks up this static field by the name CREATOR when unparcelling. newArray sizes the
     * typed array used when an array of Paper is read back.
     */
    public static final Creator<Paper> CREATOR = new Creator<Paper>() {
        @Override
        public Paper createFromParcel(Parcel source) {
            return new Paper(source);
        }

        @Override
        public Paper[] newArray(int size) {
            return new Paper[size];
        }
    };

}
