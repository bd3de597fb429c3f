/*
 * Replays a recorded class offline. The base player passes each recorded event to dispatchEvent,
 * which turns drawing, chat, slide, document and scroll events into values for handleEvent, using
 * the same PlaybackMessage types that handleMessageOnUIThread handles. That handler applies them
 * to the inherited playback presenter and reports time, loading, finish and errors to the callback
 * from setCallback. Seeking goes through scrollProgress or setProgress, which map a course time
 * onto a 0..500 progress scale.
 */
package com.lanberio.widget;

import android.content.Context;
import android.os.Message;
import android.widget.SeekBar;

import com.lanberio.bean.DrawObj;
import com.lanberio.bean.DrawPointBean;
import com.lanberio.bean.DrawTextBean;
import com.lanberio.callback.OfflinePlaybackMessageCallback;
import com.lanberio.type.PlaybackMessage;
import com.lanberio.util.CommonUtils;
import com.lanberio.util.FileUtil;
import com.lanberio.util.JsonUtils;
import com.lanberio.widget.offplayer_base.OfflinePlayerBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfflinePlaybackPlayer extends OfflinePlayerBase {

    /**
     * cb may stay null; each use of it below checks for null first.
     */
    public void setCallback(String roomId, OfflinePlaybackMessageCallback cb) {
        this.roomId = roomId;
        this.cb = cb;
    }

    /**
     * Only stores the key in the inherited des_key field.
     */
    public void init(String des_key) {
        this.des_key = des_key;
    }

    @Override
    public void play() {
        super.play();
    }

    @Override
    public void setPlaybackSpeed(float speed) {
        super.setPlaybackSpeed(speed);
    }

    @Override
    protected void courseFinish() {
        super.courseFinish();
    }

    @Override
    public void pause() {
        super.pause();
    }

    /**改变屏幕方向时暂停播放**/
    public void onConfigChanged() {
        // Only pauses; the new orientation itself is not read.
        pause();
    }

    public void setSeekBar(SeekBar seekBar) {
        // A null bar is ignored, so the presenter keeps whatever bar it already had.
        if (seekBar != null) {
            playbackPresenter.setmOutSeekbar(seekBar);
        }
    }



    public void setLanSeekBar(SeekBar seekBar) {
        if (seekBar != null) {
            playbackPresenter.setmOutLanSeekbar(seekBar);
        }
    }



    @Override
    protected void dispatchEvent(JSONObject jsonObject) throws JSONException {
        // Types not listed in the switch are ignored. The layout of the "arguments" array differs
        // for each type.
        if (jsonObject == null) return;
        String type = jsonObject.optString("type");
        JSONArray array = jsonObject.optJSONArray("arguments");
        switch (type) {
            case "presentationDrawLine"://画线
                handleEvent(super.getDrawPointList(array), PlaybackMessage.TYPE_DRAW_LINE);
                break;
            case "clientPublicChat"://公聊
                // Only the first argument object is sent, as its JSON text.
                if (array != null && array.getJSONObject(0) != null) {
                    sendChatMessage(array.getJSONObject(0).toString());
                }
                break;
            case "presentationDrawClean"://清屏
                // A screen clean reads recordTime with optLong, so a missing time gives 0. Slide
                // and document changes use getLong, which throws JSONException out of this method
                // when the time is missing.
                LAST_SCREENT_TIME = jsonObject.optLong("recordTime");
                handleEvent(null, PlaybackMessage.TYPE_DRAW_CLEAN);
                break;
            case "presentationSlideChanged"://切换下一张ppt
                LAST_SCREENT_TIME = jsonObject.getLong("recordTime");
                // The slide number is the second argument; optInt gives 0 when it is absent or not
                // numeric.
                int slide = array.optInt(1);
                String slide2ppt = getPPTPath(slide);
                handleEvent(slide2ppt, PlaybackMessage.TYPE_SLIDE_CHANGE);
                logList.add("pptPicPath " + "TYPE_PRESENTATION_SLIDE_CHANGED : " + slide2ppt);
                break;
            case "presentationChanged"://切换文档
                LAST_SCREENT_TIME = jsonObject.getLong("recordTime");
                // This returns rather than breaks, so a document change without arguments records
                // its time but sends no message.
                if (array == null || array.getJSONObject(0) == null) return;
                int currentpage = array.getJSONObject(0).optInt("currentSlidePageNumber");
                String uuid = array.getJSONObject(0).getString("uuid");
                // The uuid is set on the PPT bean before getPPTPath runs, so any lookup that reads
                // the bean sees the new document.
                playInfoBean.getPPTBean().setUuid(uuid);
                String pptPath = getPPTPath(currentpage);
                handleEvent(pptPath, PlaybackMessage.TYPE_PPT_CHANGE);
                logList.add("pptPicPath " + "TYPE_PRESENTATION_CHANGED" + " : " + pptPath);
                break;
            case "presentationDrawText":
                DrawTextBean bean = JsonUtils.getDrawTextBean(array);
                handleEvent(bean, PlaybackMessage.TYPE_DRAW_TEXT);
                break;
            case "presentationSlideScroll":
           // The first argument is the vertical scroll offset, passed on boxed as an Integer.
           int scrollY = array.optInt(0);
           handleEvent(scrollY, PlaybackMessage.TYPE_SCROLL);
                break;
        }
    }

    public OfflinePlaybackPlayer(Context context, OfflinePlayerView offlinePlayerView) {
        super(context, offlinePlayerView);
    }

    @Override
    public void destroy() {
        // The base cleanup runs first; the presenter is destroyed after it, and only if one
        // exists.
        super.destroy();
        if (playbackPresenter != null)
            playbackPresenter.destroy();
    }

    /**
     * 获取当前时间
     */
    public long getCurrentPosition() {
        return baseTime;
    }

    public void scrollProgress(long baseTime) {
        // Does nothing until the inherited allisOk flag is set.
        if (!allisOk) return;
        // The clamped value is stored in the field and used for the progress and the seek below.
        if (baseTime < 0) {
            baseTime = 0;
            this.baseTime = 0;
        } else if (baseTime > playInfoBean.getDuration()) {
            baseTime = playInfoBean.getDuration();
            this.baseTime = playInfoBean.getDuration();
        }
        // The seek bar scale is 0..500. The *1000/1000 cancels out, so this is
        // baseTime*500/duration in long arithmetic, and the +0.5 comes after truncation. For
        // example, 59999 of 60000 gives 499 and 30000 of 60000 gives 250. A zero duration throws
        // ArithmeticException.
        int progress = (int) (baseTime * 500 * 1000L / 1000L / playInfoBean.getDuration() + 0.5);
        playbackPresenter.setSeekProgress(progress);
        seekTo(baseTime);
    }

    /**
     * 跳到tar时刻
     *
     * @param parms 00:00:00.000
     */
    public void setProgress(String parms) throws Exception {
        // Times before 0 or past the duration throw before the seek bar or the player moves.
        long tar = CommonUtils.stringTime2long(parms);
        if (tar < 0 || tar > playInfoBean.getDuration()) {
            throw new Exception("你传入的时间超出了播放时间");
        }
        // Uses the same 0..500 mapping as scrollProgress.
        int progress = (int) (tar * 500 * 1000L / 1000L / playInfoBean.getDuration() + 0.5);
        playbackPresenter.setSeekProgress(progress);
        seekTo(tar);
    }

    @Override
    public void handleMessageOnUIThread(Message msg) {
        switch (msg.what) {
            case PlaybackMessage.TYPE_PLAY_FINISH://播放结束
                if (cb != null) {
                    cb.playFinish();
                }
                // After the finish callback, page 1 is shown again.
                String pptPath = getPPTPath(1);
                logList.add("TYPE_PLAY_FINISH " + pptPath);
                playbackPresenter.refreshPPt(true, pptPath);
                break;
            case PlaybackMessage.TYPE_PLAY_TIME://当前时间
                // The position arrives boxed as a Long. Progress uses the 0..500 scale without the
                // half step, so 45000 of 90000 gives 250. Only an arg2 of 0 moves the presenter's
                // bar, while the callback gets the time text and progress each time.
                long currentPosition = (long) msg.obj;
                String timeText = CommonUtils.long2TimeString(currentPosition);
                int progress = (int) (currentPosition * 500 / playInfoBean.getDuration());
                if (msg.arg2 == 0) {
                    playbackPresenter.currentTime(progress);
                }
                if (cb != null) {
                    cb.currentTime(timeText, progress);
                }
                break;
            case PlaybackMessage.TYPE_LOADING://开始加载
                // Drawings are cleared before the callback hears that loading started.
                playbackPresenter.drawclean();
                if (cb != null) cb.loadStart();
                break;
            case PlaybackMessage.TYPE_LOAD_FINISH://加载完成
                shouldSeek = false;
                if (cb != null) cb.loadFinish();
                break;
            case PlaybackMessage.TYPE_EVENT_ERROR://加载出错
                if (cb != null) cb.handleErrorMessage((Exception) msg.obj);
                break;
            case PlaybackMessage.PARSE_EVENT_FAIL:
                // A parse failure reports loadFinish, not an error, so the caller sees the load
                // end either way.
                if (cb != null) cb.loadFinish();
                break;
            case PlaybackMessage.TYPE_DRAW_CLEAN://清屏
                playbackPresenter.drawclean();
                break;
            case PlaybackMessage.TYPE_SLIDE_CHANGE://切换ppt页
                String path = (String) msg.obj;
                // A missing file is reported, but the presenter is still refreshed with the path.
                if (!FileUtil.isExists(path) && cb != null) {
                    cb.handleErrorMessage(new Exception("课程资源丢失了，重新下载试一试"));
                }
                playbackPresenter.refreshPPt(true, path);
                break;
            case PlaybackMessage.TYPE_DRAW_LINE://画线
                ArrayList<DrawPointBean> list = (ArrayList<DrawPointBean>) msg.obj;
                playbackPresenter.drawLine(list);
                break;
            case PlaybackMessage.TYPE_PPT_CHANGE://切换文档
                String documentPath = (String) msg.obj;
                if (!FileUtil.isExists(documentPath) && cb != null) {
                    cb.handleErrorMessage(new Exception("课程资源丢失了，重新下载试一试"));
                }
                playbackPresenter.refreshPPt(true, documentPath);
                break;
            case PlaybackMessage.PARSE_EVENT_OK://解析事件
                String events = (String) msg.obj;
                // Any exception from parsing the events is reported to the callback as a
                // missing-resource error and printed.
                try {
                    onParseEventOk(events);
                } catch (Exception e) {
                    if (cb != null) {
                        cb.handleErrorMessage(new Exception("资源文件丢失了，重新下载试一试"));
                    }
                    e.printStackTrace();
                }
                break;
            case PlaybackMessage.TYPE_DRAW_TEXT://文字
                DrawTextBean drawTextBean = (DrawTextBean) msg.obj;
                playbackPresenter.drawText(drawTextBean);
                break;
            case PlaybackMessage.TYPE_DRAW:
                List<DrawObj> drawObjs = (List<DrawObj>) msg.obj;
                playbackPresenter.draw(drawObjs);
                break;
            case PlaybackMessage.TYPE_SCROLL://ppt滚动
                // Unboxes the Integer queued by the scroll event.
                int scrollY = (int) msg.obj;
                playbackPresenter.pptScroll(scrollY);
                break;
        }
    }

    /**
     * 播放速度倍数
     */
    public float getSpeed() {
        return speed;
    }

    /**
     * 设置水印内容
     * @param watermarkcontent 水印内容
     * @param alpha 透明度
     */
    public void setWeaterMarkText(String watermarkcontent, int alpha) {
        if ( playbackPresenter != null ) {
            // The cast needs the presenter's draw view to be a ValsafenNativeViewNew. With no
            // presenter, nothing happens.
            ValsafenNativeViewNew nativeViewNew=(ValsafenNativeViewNew) playbackPresenter.getValsafenDrawView();
            nativeViewNew.setWatermarkContent(watermarkcontent, alpha);
        }
    }

}
