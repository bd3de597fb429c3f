/*
 * Base callback for playback finish, PPT change and slide change, each carrying a file URL. Both
 * nested interfaces extend it, so any implementer of either also has to handle these three events:
 * DrawViewCallback adds drawing, clearing and watermark calls, and PPTPageCallback adds slide
 * image display and player setup.
 */
package com.lanberio.callback;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.lanberio.bean.DrawObj;
import com.lanberio.bean.DrawPointBean;
import com.lanberio.bean.DrawTextBean;

import java.util.ArrayList;
import java.util.List;

public interface ValsafenNativeViewCallback {

    void playFinish(String fileUrl);

    void pptChanged(int roomStatus, String fileUrl);

    void slideChange(int slide, String fileUrl);

    interface DrawViewCallback extends ValsafenNativeViewCallback {
        void draw(List<DrawObj> drawObjs);

        /**
         * A line is given as an ordered point list drawn in one int color.
         */
        void drawLine(ArrayList<DrawPointBean> points, int penStrokeColor);

        void drawText(DrawTextBean drawText);

        void drawclean();

        void canClientDraw(boolean canClientDraw);

        void onDestory();


        /**
         * @param watermarkContent 水印内容
         * @param alpha            画笔的透明度
         */
        void setWatermarkContent(String watermarkContent, int alpha);
    }

    interface PPTPageCallback extends ValsafenNativeViewCallback {
        /**
         * Returns the ImageView that the setImage methods below are meant to fill.
         */
        ImageView getPPTView();

        void setImageURI(Uri uri);

        void setImageBitmap(Bitmap bitmap);

        void setInitImageURI(String url);

        void initPlayer(String filePath, String fileHash, String slidePageFileUrl, String fileName);
    }
}
