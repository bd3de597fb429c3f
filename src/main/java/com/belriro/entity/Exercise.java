package com.belriro.entity;

import android.os.Parcel;
import android.os.Parcelable;
import com.alibaba.fastjson.JSON;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

/**
 * 刷题-练习/试卷 (filled from the exercise JSON object, its keys are the field names).
 */
public class Exercise implements Parcelable {
    private int id;
    private String title;
    private int timuNum;
    private int position;
    private int status;
    public int mode;
    private int useTime;
    private int leftTime;
    private int countDown;
    private int correctNum;
    private String createTimeFmt;
    public ArrayList<ExerciseChapter> chapters;

    public Exercise() {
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

    public int getTimuNum() {
        return timuNum;
    }

    public void setTimuNum(int timuNum) {
        this.timuNum = timuNum;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUseTime() {
        return useTime;
    }

    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }

    public int getLeftTime() {
        return leftTime;
    }

    public void setLeftTime(int leftTime) {
        this.leftTime = leftTime;
    }

    public int getCountDown() {
        return countDown;
    }

    public void setCountDown(int countDown) {
        this.countDown = countDown;
    }

    public int getCorrectNum() {
        return correctNum;
    }

    public void setCorrectNum(int correctNum) {
        this.correctNum = correctNum;
    }

    public String getCreateTimeFmt() {
        return createTimeFmt;
    }

    public void setCreateTimeFmt(String createTimeFmt) {
        this.createTimeFmt = createTimeFmt;
    }

    public ArrayList<ExerciseChapter> getChapters() {
        return chapters;
    }

   public void setChapters(List<ExerciseChapter> chapters) {
       this.chapters = chapters == null ? null : new ArrayList<>(chapters);
   }

   /** fastjson fills the properties whose names match the keys of the object. */
   public static Exercise fromJsonObject(JSONObject jsonObject) {
       return JSON.parseObject(jsonObject.toString(), Exercise.class);
   }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeInt(this.timuNum);
        dest.writeInt(this.position);
        dest.writeInt(this.status);
        dest.writeInt(this.mode);
        dest.writeInt(this.useTime);
        dest.writeInt(this.leftTime);
        dest.writeInt(this.countDown);
        dest.writeInt(this.correctNum);
        dest.writeString(this.createTimeFmt);
        dest.writeTypedList(this.chapters);
    }

    /** Reads back in the order writeToParcel wrote. */
    protected Exercise(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.timuNum = in.readInt();
        this.position = in.readInt();
        this.status = in.readInt();
        this.mode = in.readInt();
        this.useTime = in.readInt();
        this.leftTime = in.readInt();
        this.countDown = in.readInt();
        this.correctNum = in.readInt();
        this.createTimeFmt = in.readString();
        this.chapters = in.createTypedArrayList(ExerciseChapter.CREATOR);
    }

    public static final Creator<Exercise> CREATOR = new Creator<Exercise>() {
        @Override
        public Exercise createFromParcel(Parcel source) {
            return new Exercise(source);
        }

        @Override
        public Exercise[] newArray(int size) {
            return new Exercise[size];
        }
    };
}
