/*
 * Parcelable answer-sheet entry that pairs a question order number (tixu) with an integer result.
 */
package com.belriro.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ExerciseSheet implements Parcelable{
	 public static final Parcelable.Creator<ExerciseSheet> CREATOR = new Parcelable.Creator<ExerciseSheet>() {
		 
		     public ExerciseSheet createFromParcel(Parcel source) {
		         return new ExerciseSheet(source);
		     }
		  
		     public ExerciseSheet[] newArray(int size) {
		         return new ExerciseSheet[size];
		     }
		 };
		 
	 @Override
	public int describeContents() {
		return 0;
	}
	 
	 /**
	  * Writes tixu and then result; the Parcel constructor reads them back in that same order, so
	  * the two calls must not be swapped.
	  */
	 @Override
	public void writeToParcel(Parcel dest, int flags) {
		 dest.writeInt(getTixu());
	     dest.writeInt(getResult());
	}
	 
	private int tixu;
	private int result;
	
	public ExerciseSheet(int tixu, int result) {
		this.tixu = tixu;
		this.result = result;
	}
	
	/**
	 * Mirrors writeToParcel: the first int read is tixu, the second is result.
	 */
	public ExerciseSheet(Parcel source) {
		this.tixu = source.readInt();
		this.result = source.readInt();
	}
	
	public int getTixu() {
		return tixu;
	}

	public void setTixu(int tixu) {
		this.tixu = tixu;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

}
