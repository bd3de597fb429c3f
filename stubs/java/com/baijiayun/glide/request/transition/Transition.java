// Stand-in for the Glide copy inside the BaiJiaYun SDK: transition of a loaded resource (loading is handed on to the real Glide).
package com.baijiayun.glide.request.transition;

public interface Transition<R> {
}
