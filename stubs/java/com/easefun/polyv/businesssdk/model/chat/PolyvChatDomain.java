// Stand-in for the Polyv cloud-class SDK: the chat domain a login check answers with.
package com.easefun.polyv.businesssdk.model.chat;

public class PolyvChatDomain {
}
