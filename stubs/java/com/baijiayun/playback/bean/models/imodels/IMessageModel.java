// Stand-in for the BaiJiaYun playback SDK: a chat message of a replay.
package com.baijiayun.playback.bean.models.imodels;

public interface IMessageModel {
    String getContent();

    IUserModel getFrom();
}
