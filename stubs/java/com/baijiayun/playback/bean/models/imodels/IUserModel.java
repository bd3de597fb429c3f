// Stand-in for the BaiJiaYun playback SDK: sender of a chat message.
package com.baijiayun.playback.bean.models.imodels;

import com.baijiayun.playback.context.PBConstants;

public interface IUserModel {
    PBConstants.LPUserType getType();

    String getName();
}
