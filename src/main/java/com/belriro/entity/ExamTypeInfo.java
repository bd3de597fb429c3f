package com.belriro.entity;

import java.io.Serializable;

/**
 * 考试类型 of the type popup.
 */
public class ExamTypeInfo implements Serializable {
}
