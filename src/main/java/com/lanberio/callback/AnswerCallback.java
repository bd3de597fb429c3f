package com.lanberio.callback;

//上台答复的回调
public interface AnswerCallback {

    void answerSuccess();

    void answerFial();
}
