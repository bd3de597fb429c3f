// Stand-in for the BaiJiaYun playback SDK: a playback room; an offline room plays its video file, an online room gets its video, PPT pages and chat from the vendor's room service (BJYPlayerSDK.ROOM_HOST, the stand-in server) and shows them along the playing time.
package com.baijiayun.playback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baijiayun.BJYPlayerSDK;
import com.baijiayun.playback.bean.models.imodels.IMessageModel;
import com.baijiayun.playback.bean.models.imodels.IUserModel;
import com.baijiayun.playback.context.LPError;
import com.baijiayun.playback.context.PBConstants;
import com.baijiayun.playback.mocklive.LPLaunchListener;
import com.baijiayun.playback.ppt.PPTView;
import com.baijiayun.playback.viewmodel.ChatVM;
import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.listeners.OnPlayingTimeChangeListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The signal file of an offline room (chat and slides in the vendor's format) is not read: its chat is empty and
 * the slide view stays blank.
 */
public class PBRoom {
    public static final int ERROR_ONLINE_NOT_AVAILABLE = 1, ERROR_VIDEO_FILE_NOT_FOUND = 2;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String videoPath, signalPath, token;
    private final long roomId;
    private final ChatVM chatVM = new ChatVM();
    private final List<Message> messages = new ArrayList<>();
    private final List<String> pageUrls = new ArrayList<>();
    private final List<Integer> pageFrom = new ArrayList<>();
    private IBJYVideoPlayer player;
    private PPTView pptView;
    private boolean quit;

    public PBRoom(Context context, long roomId, String token) {
        this.roomId = roomId;
        this.token = token;
        this.videoPath = null;
        this.signalPath = null;
    }

    public PBRoom(Context context, String videoPath, String signalPath) {
        this.roomId = 0;
        this.token = null;
        this.videoPath = videoPath;
        this.signalPath = signalPath;
    }

    public void bindPlayer(IBJYVideoPlayer player) {
        this.player = player;
    }

    public ChatVM getChatVM() {
        return chatVM;
    }

    /** The slide view that follows this room's pages (PPTView.attachRoom). */
    public void setPPTView(PPTView pptView) {
        this.pptView = pptView;
    }

    /** Answers on the main thread. */
    public void enterRoom(final LPLaunchListener listener) {
        if (videoPath == null) {
            enterOnline(listener);
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (quit) return;
                if (!new File(videoPath).isFile()) {
                    listener.onLaunchError(new LPError(ERROR_VIDEO_FILE_NOT_FOUND, "回放视频文件不存在"));
                    return;
                }
                listener.onLaunchSteps(1, 2);
                if (player != null) player.setVideoPath(videoPath);
                listener.onLaunchSteps(2, 2);
                listener.onLaunchSuccess(PBRoom.this);
            }
        });
    }

    /** GET http://ROOM_HOST/room/{roomId}?token=..: {code, message, data: {video, pages: [{url, from}], messages: [{time, content, name, type}]}}. */
    private void enterOnline(final LPLaunchListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject answer;
                try {
                    answer = new JSONObject(get("http://" + BJYPlayerSDK.ROOM_HOST + "/room/" + roomId + "?token="
                            + URLEncoder.encode(token == null ? "" : token, "UTF-8")));
                } catch (Exception e) {
                    answer = null;
                }
                final JSONObject room = answer;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (quit) return;
                        if (room == null || room.optInt("code", -1) != 0 || room.optJSONObject("data") == null) {
                            listener.onLaunchError(new LPError(ERROR_ONLINE_NOT_AVAILABLE,
                                    room == null || room.optString("message").isEmpty() ? "在线回放服务不可用" : room.optString("message")));
                            return;
                        }
                        listener.onLaunchSteps(1, 2);
                        load(room.optJSONObject("data"));
                        listener.onLaunchSteps(2, 2);
                        listener.onLaunchSuccess(PBRoom.this);
                    }
                });
            }
        }).start();
    }

    private void load(JSONObject data) {
        JSONArray pages = data.optJSONArray("pages");
        for (int i = 0; pages != null && i < pages.length(); i++) {
            pageUrls.add(pages.optJSONObject(i).optString("url"));
            pageFrom.add(pages.optJSONObject(i).optInt("from"));
        }
        JSONArray list = data.optJSONArray("messages");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject m = list.optJSONObject(i);
            messages.add(new Message(m.optInt("time"), m.optString("content"), m.optString("name"), m.optInt("type")));
        }
        if (player != null) {
            player.addOnPlayingTimeChangeListener(new OnPlayingTimeChangeListener() {
                @Override
                public void onPlayingTimeChange(int second, int duration) {
                    showAt(second);
                }
            });
            player.setVideoPath(data.optString("video"));
        }
        showAt(0);
    }

    /** The chat said up to this second and the page shown at it. */
    private void showAt(int second) {
        List<IMessageModel> said = new ArrayList<>();
        for (Message m : messages) {
            if (m.time <= second) said.add(m);
        }
        chatVM.update(said);
        int page = -1;
        for (int i = 0; i < pageFrom.size(); i++) {
            if (pageFrom.get(i) <= second) page = i;
        }
        if (pptView != null && page >= 0) pptView.showPage(page + 1, pageUrls.get(page));
    }

    static String get(String url) throws Exception {
        return new String(getBytes(url), "UTF-8");
    }

    /** Through the JVM's proxy setting, like every HTTP call of the app. */
    public static byte[] getBytes(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(10000);
        c.setReadTimeout(10000);
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; in != null && (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        } finally {
            c.disconnect();
        }
    }

    public void quitRoom() {
        quit = true;
        if (player != null) player.release();
    }

    private static class Message implements IMessageModel, IUserModel {
        final int time;
        final String content, name;
        final PBConstants.LPUserType type;

        Message(int time, String content, String name, int type) {
            this.time = time;
            this.content = content;
            this.name = name;
            this.type = type == 1 ? PBConstants.LPUserType.Teacher : type == 2 ? PBConstants.LPUserType.Assistant : PBConstants.LPUserType.Student;
        }

        @Override
        public String getContent() {
            return content;
        }

        @Override
        public IUserModel getFrom() {
            return this;
        }

        @Override
        public PBConstants.LPUserType getType() {
            return type;
        }

        @Override
        public String getName() {
            return name;
        }
    }
}
