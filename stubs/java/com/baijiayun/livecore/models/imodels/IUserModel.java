// Stand-in for the BaiJiaYun live SDK (livecore): sender of a chat message.
package com.baijiayun.livecore.models.imodels;

import com.baijiayun.livecore.context.LPConstants;

public interface IUserModel {
    LPConstants.LPUserType getType();

    String getName();
}
