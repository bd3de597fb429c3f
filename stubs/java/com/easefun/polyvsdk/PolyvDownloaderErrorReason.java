// Stand-in for the Polyv VOD SDK: why a PolyvDownloader failed.
package com.easefun.polyvsdk;

public class PolyvDownloaderErrorReason {
    public enum ErrorType {
        CAN_NOT_MKDIR, DIR_SPACE_LACK, DOWNLOAD_DIR_IS_NUll, DOWNLOAD_TS_ERROR, GET_VIDEO_INFO_ERROR, HLS_15X_ERROR,
        HLS_15X_URL_ERROR, HLS_SPEED_TYPE_IS_NULL, M3U8_NOT_DATA, MULTIMEDIA_EMPTY, MULTIMEDIA_LIST_EMPTY, NOT_CREATE_DIR,
        NOT_PERMISSION, QUESTION_NOT_DATA, RUNTIME_EXCEPTION, VIDEO_LOAD_FAILURE, VIDEO_NULL, VIDEO_STATUS_ERROR, VID_IS_NULL
    }

    private final ErrorType type;

    public PolyvDownloaderErrorReason(ErrorType type) {
        this.type = type;
    }

    public ErrorType getType() {
        return type;
    }
}
