package com.belriro.gwy;

import com.lanberio.def.controller.DefPlaybackActivity;

/**
 * 在线回放（直播课程结束后）：由 SDK 的默认回放页按 roomId、title 播放。
 */
public class LivePlaybackActivity extends DefPlaybackActivity {
}
