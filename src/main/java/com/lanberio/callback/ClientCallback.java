package com.lanberio.callback;

import com.lanberio.bean.DrawPointBean;

import java.util.ArrayList;

//学生画线的回调
public interface ClientCallback {

    void publicDrawLineMsg(ArrayList<DrawPointBean> points);
}
