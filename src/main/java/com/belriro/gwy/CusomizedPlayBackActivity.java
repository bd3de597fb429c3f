package com.belriro.gwy;

import com.lanberio.def.controller.DefPlaybackActivity;

/**
 * 课程回放（在线）：按 roomId、title 由 SDK 的回放页播放。
 */
public class CusomizedPlayBackActivity extends DefPlaybackActivity {
}
