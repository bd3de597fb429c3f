/*
 * Serializable container for one interview: its info, its list of question entries and a related
 * MateInfo object. Java serialization of this object succeeds only if each non-null referenced
 * object is itself serializable at runtime.
 */
package com.belriro.entity;

import java.io.Serializable;
import java.util.List;

public class FaceInfo implements Serializable{

	private InterviewInfo interviewInfo;
	
	/**
	 * May be null until the setter runs; the getter returns it without a null check.
	 */
	private List<InterviewTimuInfo> interviewTimuInfoList;
	private MateInfo mateInfo;
	public InterviewInfo getInterviewInfo() {
		return interviewInfo;
	}
	public void setInterviewInfo(InterviewInfo interviewInfo) {
		this.interviewInfo = interviewInfo;
	}
	public List<InterviewTimuInfo> getInterviewTimuInfoList() {
		return interviewTimuInfoList;
	}
	public void setInterviewTimuInfoList(
			List<InterviewTimuInfo> interviewTimuInfoList) {
		this.interviewTimuInfoList = interviewTimuInfoList;
	}
	public MateInfo getMateInfo() {
		return mateInfo;
	}
	public void setMateInfo(MateInfo mateInfo) {
		this.mateInfo = mateInfo;
	}
	
	
}
