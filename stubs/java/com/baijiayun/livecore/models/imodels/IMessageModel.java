// Stand-in for the BaiJiaYun live SDK (livecore): a chat message.
package com.baijiayun.livecore.models.imodels;

public interface IMessageModel {
    String getContent();

    IUserModel getFrom();
}
