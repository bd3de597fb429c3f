package com.belriro.entity;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;

/**
 * 试卷的一个章节 (部分): its name, the number of questions and the questions.
 */
public class ExerciseChapter implements Parcelable {
    public String name;
    public int totalNum;
    public ArrayList<ExerciseTimu> timus;

    public ExerciseChapter() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.totalNum);
        dest.writeTypedList(this.timus);
    }

    /** Reads back in the order writeToParcel wrote. */
    protected ExerciseChapter(Parcel in) {
        this.name = in.readString();
        this.totalNum = in.readInt();
        this.timus = in.createTypedArrayList(ExerciseTimu.CREATOR);
    }

    public static final Creator<ExerciseChapter> CREATOR = new Creator<ExerciseChapter>() {
        @Override
        public ExerciseChapter createFromParcel(Parcel source) {
            return new ExerciseChapter(source);
        }

        @Override
        public ExerciseChapter[] newArray(int size) {
            return new ExerciseChapter[size];
        }
    };
}
