// Stand-in for Android's own copy of Apache HttpClient (which can't be had off a device): there DefaultHttpClient
// plans its routes through the system proxy selector, i.e. the JVM proxy setting; the Maven httpclient 4.5 this
// build uses connects directly. This shadow gives it the platform's route planner under Robolectric. Installed for
// every Robolectric run (shadows= in src/test/resources/robolectric.properties).
package com.belriro.hoststubs;

import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(AbstractHttpClient.class)
public class ShadowAbstractHttpClient {

    @RealObject private AbstractHttpClient real;

    @Implementation
    protected HttpRoutePlanner createHttpRoutePlanner() {
        return new ProxySelectorRoutePlanner(real.getConnectionManager().getSchemeRegistry(), null);
    }
}
