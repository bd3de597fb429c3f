package com.belriro.gwy.linstener;

import java.util.List;

/**
 * Click callbacks shared by adapters, dialogs and pages.
 */
public class OnClickListenerUtils {

    /** 条目点击: position and the value picked there. */
    public interface OnItemClickListerner {
        void onSubmit(int position, int code);
    }

    /** 条目回调: position and the text that goes with it. */
    public interface OnItemCallbackListerner {
        void onSubmit(int position, String content);
    }

    /** 提交按钮: the text entered. */
    public interface OnSubmitBtnClickListerner {
        void onSubmit(String content);
    }

    /** 提交: the list of texts (e.g. image paths) chosen. */
    public interface OnSubmitCallBackListerner {
        void onSubmit(List<String> list);
    }
}
