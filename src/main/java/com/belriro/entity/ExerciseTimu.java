/*
 * Question record for practice, paper and exam screens. It is built either from a server JSON
 * object through fromJsonObject or from a Parcel through CREATOR, and written back by
 * writeToParcel. The protected Parcel constructor and writeToParcel share one fixed field order,
 * tixu before index, which differs from the public constructor's id, index, tixu order. Some
 * fields never come from JSON: position, submit, status, isRadio, isCheck and biaoji. They start
 * at Java defaults and are changed through setters, but they do travel through Parcels. The
 * isRadio and isCheck getters ignore their fields and derive the answer from type.
 */
package com.belriro.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 刷题-组卷-考试- 题目实体
 */
public class ExerciseTimu implements Parcelable {
	/**
	 * Delegates to the protected Parcel constructor, so that constructor's read order is the
	 * format contract.
	 */
	public static final Parcelable.Creator<ExerciseTimu> CREATOR = new Parcelable.Creator<ExerciseTimu>() {

		public ExerciseTimu createFromParcel(Parcel source) {
			return new ExerciseTimu(source);
		}

		public ExerciseTimu[] newArray(int size) {
			return new ExerciseTimu[size];
		}
	};

	private int id;
	/**
	 * Read from its own JSON key, separate from tixu, so the two need not agree.
	 */
	private int index;
	private int tixu;
	private int type;
	private String typeName;
	private String title;
	private String material;
	private String analysis;
	private String source;
	private String point;
	private ArrayList<ExerciseOption> optionList;
	private int favorite; // 是否收藏
	private String answer;
	private String userAnswer;
	private int hasAnswer;
	private double difficulty;
	private int parentId;
	private String answerToken;
	private String userAnswerToken;
	private int answerTimes;
	private int rightRate;
	private String fallibleOption;

	private int result; // 是否回答正确

	/**
	 * Public and mutable; it is included in the Parcel but never read from JSON.
	 */
	public int position = 0;
	public boolean submit = false;
	private String status;
	/**
	 * Set only through setRadio and parcelled, but the isRadio() getter computes from type and
	 * never reads this field.
	 */
	private boolean isRadio;
	private boolean isCheck;
	private boolean biaoji;// 是否标记

	/**
	 * Leaves every field at its Java default: 0, null or false.
	 */
	public ExerciseTimu() {

	}

	/**
	 * Leaves position, submit, status, isRadio, isCheck and biaoji at their defaults.
	 */
	public ExerciseTimu(int id, int index, int tixu, int type, String typeName, String title, String material,
			String analysis, String source, String point, int parentId, ArrayList<ExerciseOption> optionList,
			int favorite, String answer, String userAnswer, int hasAnswer, double difficulty, int result,
			String answerToken, String userAnswerToken, int answerTimes, int rightRate, String fallibleOption) {
		this.id = id;
		this.index = index;
		this.tixu = tixu;
		this.type = type;
		this.typeName = typeName;
		this.title = title;
		this.material = material;
		this.analysis = analysis;
		this.source = source;
		this.point = point;
		this.optionList = optionList;
		this.favorite = favorite;
		this.answer = answer;
		this.userAnswer = userAnswer;
		this.hasAnswer = hasAnswer;

		this.difficulty = difficulty;
		this.parentId = parentId;
		this.result = result;

		this.answerToken = answerToken;
		this.userAnswerToken = userAnswerToken;
		this.answerTimes = answerTimes;
		this.rightRate = rightRate;
		this.fallibleOption = fallibleOption;

	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Field order must match writeToParcel exactly, including the booleans read as single bytes
	 * where any nonzero byte means true.
	 */
	protected ExerciseTimu(Parcel in) {
		id = in.readInt();
		tixu = in.readInt();
		index = in.readInt();
		type = in.readInt();
		typeName = in.readString();
		favorite = in.readInt();
		parentId = in.readInt();
		title = in.readString();
		material = in.readString();
		analysis = in.readString();
		source = in.readString();
		point = in.readString();
		userAnswer = in.readString();
		// A new list is created before readList fills it, so optionList is never null after
		// unparcelling, even if the sender's was null.
		optionList = new ArrayList<ExerciseOption>();
		in.readList(optionList, ExerciseOption.class.getClassLoader());
		hasAnswer = in.readInt();
		result = in.readInt();

		position = in.readInt();
		isRadio = in.readByte() != 0;
		isCheck = in.readByte() != 0;

		difficulty = in.readDouble();
		biaoji = in.readByte() != 0;
		status = in.readString();
		submit = in.readByte() != 0;
		answer = in.readString();

		answerToken = in.readString();
		userAnswerToken = in.readString();
		answerTimes = in.readInt();
		rightRate = in.readInt();
		fallibleOption = in.readString();
	}

	/**
	 * Missing numeric keys become 0 and missing text keys become empty strings through the opt*
	 * calls. hasAnswer is always passed as 0, whatever the JSON holds.
	 */
	public static ExerciseTimu fromJsonObject(JSONObject json) throws JSONException {
		int rid = json.optInt("id");
		int rtixu = json.optInt("tixu");
		int index = json.optInt("index");
		int rtype = json.optInt("type");
		String rtypeName = json.optString("typeName");
		String rtitle = json.optString("title");
		String rmaterial = json.optString("material");
		String ranalysis = json.optString("analysis");
		String rsource = json.optString("source");
		String rpoint = json.optString("point");

		int parentId = json.optInt("parentId");

		int rresult = json.optInt("result");
		String rUserAnswerToken = json.optString("userAnswerToken");
		String rUserAnswer = json.optString("userAnswer");

		ArrayList<ExerciseOption> optionList = new ArrayList<ExerciseOption>();
		// optJSONArray yields null when the key is absent or not an array; the guard then leaves
		// optionList empty but non-null.
		JSONArray optionListArray = json.optJSONArray("optionList");

		// optionList 为空时跳过循环
		if (optionListArray != null && optionListArray.length() > 0) {
			for (int i = 0; i < optionListArray.length(); i++) {
				// Throws JSONException if an element is not an object, which propagates to the
				// caller.
				JSONObject jsonObject = optionListArray.getJSONObject(i);
				int roptionIndex = jsonObject.optInt("index");
				String roptionToken = jsonObject.optString("token");
				String roptionText = jsonObject.optString("text");
				int roptionSelected = jsonObject.optInt("selected");

				ExerciseOption option = new ExerciseOption();
				option.setIndex(roptionIndex);
				option.setToken(roptionToken);
				option.setText(roptionText);
				// For type 10 with a non-empty userAnswerToken, an option is marked selected when
				// its token appears as a substring of the user's token. For example, user token
				// "AC" marks options with tokens "A" and "C", and leaves "B" unset. Options that
				// do not match are not given a selected value here.
				if (!TextUtils.isEmpty(rUserAnswerToken) && rtype == 10) {
					if (rUserAnswerToken.contains(roptionToken)) {
						option.setSelected(1);
					}
				} else {
					// Either branch of the ternary yields roptionSelected, so the JSON value is
					// copied as is.
					option.setSelected(0 == roptionSelected ? 0 : roptionSelected);
				}
				optionList.add(option);
			}

		}

		int rfavorite = json.optInt("favorite");
		String ranswer = json.optString("answer");

		double rDifficulty = 0.0D;
		try {
			// The one-argument optDouble returns NaN rather than 0 when the key is missing or not
			// numeric, so difficulty can be NaN.
			rDifficulty = json.optDouble("difficulty");
		} catch (Exception e) {
		}

		String rAnswerToken = json.optString("answerToken");
		int rAnswerTimes = json.optInt("answerTimes");
		int rRightRate = json.optInt("rightRate");
		String rFallibleOption = json.optString("fallibleOption");
		// Arguments follow the constructor signature: index before tixu, and 0 for hasAnswer.
		return new ExerciseTimu(rid, index, rtixu, rtype, rtypeName, rtitle, rmaterial, ranalysis, rsource, rpoint,
				parentId, optionList, rfavorite, ranswer, rUserAnswer, 0, rDifficulty, rresult, rAnswerToken,
				rUserAnswerToken, rAnswerTimes, rRightRate, rFallibleOption);

	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getTixu() {
		return tixu;
	}

	public void setTixu(int tixu) {
		this.tixu = tixu;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getFavorite() {
		return favorite;
	}

	public void setFavorite(int favorite) {
		this.favorite = favorite;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMaterial() {
		return material;
	}

	public void setMaterial(String material) {
		this.material = material;
	}

	public String getAnalysis() {
		return analysis;
	}

	public void setAnalysis(String analysis) {
		this.analysis = analysis;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public ArrayList<ExerciseOption> getOptionList() {
		return optionList;
	}

	public void setOptionList(ArrayList<ExerciseOption> optionList) {
		this.optionList = optionList;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setRadio(boolean isRadio) {
		this.isRadio = isRadio;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public boolean isSubmit() {
		return submit;
	}

	public void setSubmit(boolean submit) {
		this.submit = submit;
	}

	/**
	 * Never returns null: null becomes an empty string. getUserAnswerToken has no such guard and
	 * can return null.
	 */
	public String getAnswerToken() {
		if (answerToken == null) {
			return "";
		} else {
			return answerToken;
		}
	}

	public void setAnswerToken(String answerToken) {
		this.answerToken = answerToken;
	}

	public String getUserAnswerToken() {
		return userAnswerToken;
	}

	public void setUserAnswerToken(String userAnswerToken) {
		this.userAnswerToken = userAnswerToken;
	}

	public int getAnswerTimes() {
		return answerTimes;
	}

	public void setAnswerTimes(int answerTimes) {
		this.answerTimes = answerTimes;
	}

	public int getRightRate() {
		return rightRate;
	}

	public void setRightRate(int rightRate) {
		this.rightRate = rightRate;
	}

	public String getFallibleOption() {
		return fallibleOption;
	}

	public void setFallibleOption(String fallibleOption) {
		this.fallibleOption = fallibleOption;
	}

	public String getUserAnswer() {
		return userAnswer;
	}

	public void setUserAnswer(String userAnswer) {
		this.userAnswer = userAnswer;
	}

	/**
	 * Maps type 5 to the single-choice label, 10 to multiple-choice and 15 to indefinite-choice;
	 * any other type gives an empty string.
	 */
	public String getExerciseTypeString() {
		String string = "";
		if (type == 5) {
			string = "单选";
		} else if (type == 10) {
			string = "多选题";
		} else if (type == 15) {
			string = "不定项选择题";
		}
		return string;
	}

	public int getHasAnswer() {
		return hasAnswer;
	}

	public void setHasAnswer(int hasAnswer) {
		this.hasAnswer = hasAnswer;
	}

	/**
	 * Derived from type rather than the isRadio field: true only when type is 5.
	 */
	public boolean isRadio() {
		return this.type == 5;
	}

	/**
	 * True for every type except 5, including 0 on an instance built without a type.
	 */
	public boolean isCheck() {
		return this.type != 5;
	}

	public double getDifficulty() {
		return difficulty;
	}

	public void setDifficulty(double difficulty) {
		this.difficulty = difficulty;
	}

	public boolean isBiaoji() {
		return biaoji;
	}

	public void setBiaoji(boolean biaoji) {
		this.biaoji = biaoji;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	/**
	 * Returns the same value as getAnswer.
	 */
	public String getAnswerString() {
		return answer;
	}

	public String getUserAnswerString() {
		return userAnswer;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeInt(tixu);
		dest.writeInt(index);
		dest.writeInt(type);
		dest.writeString(typeName);
		dest.writeInt(favorite);
		dest.writeInt(parentId);
		dest.writeString(title);
		dest.writeString(material);
		dest.writeString(analysis);
		dest.writeString(source);
		dest.writeString(point);
		dest.writeString(userAnswer);
		// Each option is written by Parcel.writeList and read back by readList with the
		// ExerciseOption class loader.
		dest.writeList(optionList);
		dest.writeInt(hasAnswer);
		dest.writeInt(result);

		dest.writeInt(position);
		// Booleans go out as one byte each, 1 or 0, and come back as true for any nonzero byte.
		dest.writeByte((byte) (isRadio ? 1 : 0));
		dest.writeByte((byte) (isCheck ? 1 : 0));
		dest.writeDouble(difficulty);
		dest.writeByte((byte) (biaoji ? 1 : 0));
		dest.writeString(status);
		dest.writeByte((byte) (submit ? 1 : 0));
		dest.writeString(answer);

		// These five fields are last in the Parcel; the reader consumes them in the same order
		// after answer.
		dest.writeString(answerToken);
		dest.writeString(userAnswerToken);
		dest.writeInt(answerTimes);
		dest.writeInt(rightRate);
		dest.writeString(fallibleOption);

	}

}
