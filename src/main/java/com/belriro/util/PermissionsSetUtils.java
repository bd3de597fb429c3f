/*
 * Holds groups of Android permission names as string arrays, so one call can request a related set
 * at once; nothing here checks or requests them.
 */
package com.belriro.util;

import android.Manifest;

public class PermissionsSetUtils {
    /**
     * Besides the two storage permissions this also holds the phone-state permission; this array
     * and the next two are not final, so any code can reassign them.
     */
    public static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};
    public static String[] CALENDAR_PERMISSION = {
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR
    };
    public static String[] CAMERA_PERMISSION = {
            Manifest.permission.CAMERA
    };
    public static final String[] ADDRESS = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION

    };
    /**
     * Holds only the phone-state permission, which PERMISSIONS_STORAGE already includes.
     */
    public static final String[] PHOTO_STATES = new String[] {
            Manifest.permission.READ_PHONE_STATE,
    };
    public static final String[] AUDIO_PERMISSIONS = new String[] {
            Manifest.permission.RECORD_AUDIO,

            Manifest.permission.MODIFY_AUDIO_SETTINGS,

    };
    public static final String[] CALL_PHONE = new String[] {
            Manifest.permission.CALL_PHONE,
    };
    public static final String[] PHONE_CONTACTS = new String[] {
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS
    };
    public static final String[] SEND_SMS = new String[] {
            Manifest.permission.SEND_SMS,
            Manifest.permission.READ_SMS,
            Manifest.permission.RECEIVE_SMS

    };
}
