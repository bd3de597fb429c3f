/*
 * Parcelable record of one past exercise session: id, title, status, question count, correct count
 * and a formatted creation time. The CREATOR rebuilds it through the Parcel constructor, which
 * must read fields in the order writeToParcel writes them.
 */
package com.belriro.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ExerciseHistory implements Parcelable{
	 public static final Parcelable.Creator<ExerciseHistory> CREATOR = new Parcelable.Creator<ExerciseHistory>() {
		 
		     public ExerciseHistory createFromParcel(Parcel source) {
		         return new ExerciseHistory(source);
		     }
		  
		     public ExerciseHistory[] newArray(int size) {
		         return new ExerciseHistory[size];
		     }
		 };
	
	/**
	 * Package-private fields, so classes in the same package can read and write them directly,
	 * bypassing the setters.
	 */
	int id;
	int status;
	int timuNum;
	int correctNum;
	String title;
	String createTimeFmt;
	
	/**
	 * Parameter order (id, title, status, ...) differs from the field declaration order; callers
	 * must follow this signature.
	 */
	public ExerciseHistory(int id, String title, int status, int timuNum,
			int correctNum, String createTimeFmt) {
		this.id = id;
		this.title = title;
		this.status = status;
		this.timuNum = timuNum;
		this.correctNum = correctNum;
		this.createTimeFmt = createTimeFmt;
	}
	
	/**
	 * Reads id, title, status, timuNum, correctNum and createTimeFmt in that order, mirroring
	 * writeToParcel. Mixing up the int and string positions would corrupt every later field.
	 */
	public ExerciseHistory(Parcel source) {
		id = source.readInt();
		title = source.readString();
		status = source.readInt();
		timuNum = source.readInt();
		correctNum = source.readInt();
		createTimeFmt = source.readString();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Writes through the getters in the same sequence the Parcel constructor reads.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(getId());
        dest.writeString(getTitle());
        dest.writeInt(getStatus());
        dest.writeInt(getTimuNum());
        dest.writeInt(getCorrectNum());
        dest.writeString(getCreateTimeFmt());
	}
	
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}

	public void setTimuNum(int timuNum) {
		this.timuNum = timuNum;
	}

	public int getTimuNum() {
		return timuNum;
	}

	public void setCorrectNum(int correctNum) {
		this.correctNum = correctNum;
	}

	public int getCorrectNum() {
		return correctNum;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCreateTimeFmt() {
		return createTimeFmt;
	}

	public void setCreateTimeFmt(String createTimeFmt) {
		this.createTimeFmt = createTimeFmt;
	}

}
