// Stand-in for the Aliyun player SDK: buffering and network settings (kept; MediaPlayer has its own).
package com.aliyun.player.nativeclass;

public class PlayerConfig {
    public int mStartBufferDuration, mHighBufferDuration, mMaxBufferDuration, mMaxDelayTime, mNetworkTimeout,
            mMaxProbeSize, mNetworkRetryCount;
    public String mReferrer, mHttpProxy;
    public boolean mEnableSEI, mClearFrameWhenStop;
}
