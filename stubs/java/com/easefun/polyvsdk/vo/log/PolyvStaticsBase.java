// Stand-in for the Polyv VOD SDK: the log record PolyvLogFile fills and turns into JSON.
package com.easefun.polyvsdk.vo.log;

public class PolyvStaticsBase {
    private String playId;
    private String vid;
    private String module;
    private String event;
    private String errorModule;
    private String errorCode;
    private String logfile;

    public void setPlayId(String playId) {
        this.playId = playId;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setErrorModule(String errorModule) {
        this.errorModule = errorModule;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = String.valueOf(errorCode);
    }

    public void setLogfile(String logfile) {
        this.logfile = logfile;
    }
}
