package com.belriro.entity;

/**
 * 学习类型: id, name and whether it is selected, as ExamAreaInfo.
 */
public class LearnTypeInfo extends ExamAreaInfo {
}
