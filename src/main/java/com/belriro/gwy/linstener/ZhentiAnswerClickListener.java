package com.belriro.gwy.linstener;

/**
 * 真题作答: the question at position was answered with option answerToken ("0" = A, "1" = B ...).
 */
public interface ZhentiAnswerClickListener {
    void onItemClick(int position, String answerToken);
}
