package com.belriro.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 题库分类 (章节): a node of the question tree with its counts.
 */
public class ExerciseCat implements Parcelable {
    private int cid;
    private String title;
    private int totalNum;
    private int doneNum;
    private int position;
    private int exerciseId;
    private int parentId;

    public ExerciseCat() {
    }

    public ExerciseCat(int cid, String title, int totalNum, int doneNum, int position, int parentId) {
        this.cid = cid;
        this.title = title;
        this.totalNum = totalNum;
        this.doneNum = doneNum;
        this.position = position;
        this.parentId = parentId;
    }

    public ExerciseCat(int cid, String title, int totalNum, int doneNum, int position, int exerciseId, int parentId) {
        this.cid = cid;
        this.title = title;
        this.totalNum = totalNum;
        this.doneNum = doneNum;
        this.position = position;
        this.exerciseId = exerciseId;
        this.parentId = parentId;
    }

    public int getCid() {
        return cid;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public int getDoneNum() {
        return doneNum;
    }

    public int getPosition() {
        return position;
    }

    public int getExerciseId() {
        return exerciseId;
    }

    public int getParentId() {
        return parentId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.cid);
        dest.writeString(this.title);
        dest.writeInt(this.totalNum);
        dest.writeInt(this.doneNum);
        dest.writeInt(this.position);
        dest.writeInt(this.exerciseId);
        dest.writeInt(this.parentId);
    }

    /** Reads back in the order writeToParcel wrote. */
    protected ExerciseCat(Parcel in) {
        this.cid = in.readInt();
        this.title = in.readString();
        this.totalNum = in.readInt();
        this.doneNum = in.readInt();
        this.position = in.readInt();
        this.exerciseId = in.readInt();
        this.parentId = in.readInt();
    }

    public static final Creator<ExerciseCat> CREATOR = new Creator<ExerciseCat>() {
        @Override
        public ExerciseCat createFromParcel(Parcel source) {
            return new ExerciseCat(source);
        }

        @Override
        public ExerciseCat[] newArray(int size) {
            return new ExerciseCat[size];
        }
    };
}
