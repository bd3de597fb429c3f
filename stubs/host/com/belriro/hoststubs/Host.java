// The host parts of the device that the program's run needs beyond the shadows in robolectric.properties: the
// calendar provider (CalendarProvider) and the media decoder (MediaDecoder). ServerRule installs them where it starts
// the stand-in server, for the start command and every test alike.
package com.belriro.hoststubs;

import android.provider.CalendarContract;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

public final class Host {

    private Host() {
    }

    public static void install() {
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        ShadowMediaPlayer.setMediaInfoProvider(new MediaDecoder());
    }
}
