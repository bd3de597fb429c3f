package com.belriro.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How a question page behaves: whether options can be clicked, answers shown, pages turned automatically.
 */
public class TimuSetting implements Parcelable {
    private boolean canClickOption;
    private boolean autoNext;
    private boolean initShowAnswer;
    private boolean clickShowAnswer;
    private boolean singleSubmit;
    private boolean multiSubmit;

    public TimuSetting() {
    }

    public boolean getCanClickOption() {
        return canClickOption;
    }

    public void setCanClickOption(boolean canClickOption) {
        this.canClickOption = canClickOption;
    }

    public boolean getAutoNext() {
        return autoNext;
    }

    public void setAutoNext(boolean autoNext) {
        this.autoNext = autoNext;
    }

    public boolean getInitShowAnswer() {
        return initShowAnswer;
    }

    public void setInitShowAnswer(boolean initShowAnswer) {
        this.initShowAnswer = initShowAnswer;
    }

    public boolean getClickShowAnswer() {
        return clickShowAnswer;
    }

    public void setClickShowAnswer(boolean clickShowAnswer) {
        this.clickShowAnswer = clickShowAnswer;
    }

    public boolean getSingleSubmit() {
        return singleSubmit;
    }

    public void setSingleSubmit(boolean singleSubmit) {
        this.singleSubmit = singleSubmit;
    }

    public boolean getMultiSubmit() {
        return multiSubmit;
    }

    public void setMultiSubmit(boolean multiSubmit) {
        this.multiSubmit = multiSubmit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.canClickOption ? (byte) 1 : (byte) 0);
        dest.writeByte(this.autoNext ? (byte) 1 : (byte) 0);
        dest.writeByte(this.initShowAnswer ? (byte) 1 : (byte) 0);
        dest.writeByte(this.clickShowAnswer ? (byte) 1 : (byte) 0);
        dest.writeByte(this.singleSubmit ? (byte) 1 : (byte) 0);
        dest.writeByte(this.multiSubmit ? (byte) 1 : (byte) 0);
    }

    /** Reads back in the order writeToParcel wrote. */
    protected TimuSetting(Parcel in) {
        this.canClickOption = in.readByte() != 0;
        this.autoNext = in.readByte() != 0;
        this.initShowAnswer = in.readByte() != 0;
        this.clickShowAnswer = in.readByte() != 0;
        this.singleSubmit = in.readByte() != 0;
        this.multiSubmit = in.readByte() != 0;
    }

    public static final Creator<TimuSetting> CREATOR = new Creator<TimuSetting>() {
        @Override
        public TimuSetting createFromParcel(Parcel source) {
            return new TimuSetting(source);
        }

        @Override
        public TimuSetting[] newArray(int size) {
            return new TimuSetting[size];
        }
    };
}
