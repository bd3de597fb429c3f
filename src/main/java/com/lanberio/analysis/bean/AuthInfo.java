/*
 * Serializable holder for an API user id, an integer role and a timestamp, with plain getters and
 * setters; toString prints all three fields, for example AuthInfo{apiUid='u1', userRole=2,
 * currentTimestamp=1000}.
 */
package com.lanberio.analysis.bean;

import java.io.Serializable;

public class AuthInfo implements Serializable {

    private String apiUid;
    private int userRole;
    private long currentTimestamp;

    @Override
    public String toString() {
        return "AuthInfo{" +
                "apiUid='" + apiUid + '\'' +
                ", userRole=" + userRole +
                ", currentTimestamp=" + currentTimestamp +
                '}';
    }


    public String getApiUid() {
        return apiUid;
    }

    public void setApiUid(String apiUid) {
        this.apiUid = apiUid;
    }

    public int getUserRole() {
        return userRole;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    public long getCurrentTimestamp() {
        return currentTimestamp;
    }

    public void setCurrentTimestamp(long currentTimestamp) {
        this.currentTimestamp = currentTimestamp;
    }
}
