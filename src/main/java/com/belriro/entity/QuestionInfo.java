/*
 * Declares an empty public class that holds no fields or methods.
 */
package com.belriro.entity;

public class QuestionInfo {
}
