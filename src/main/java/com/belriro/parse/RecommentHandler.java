package com.belriro.parse;

import com.belriro.entity.MoodInfo;
import com.belriro.entity.QuestionInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RecommentHandler {
	/**
	 * 心情
	 * @param json
	 * @return
	 */
	public static List<MoodInfo> getMoodList(JSONObject json){
		List<MoodInfo> moodList = new ArrayList<>();
		return moodList;
	}
	/**
	 * 问题
	 * @param json
	 * @return
	 */
	public static List<QuestionInfo> getQuestionList(JSONObject json){
		List<QuestionInfo> questionList = new ArrayList<>();
		return questionList;
	}
}
