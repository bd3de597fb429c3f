// Stand-in for the app's server: one area's paths. Any class of this package whose name ends in "Routes" and
// that implements this interface is found when the server starts (no shared list to edit).
package com.belriro.stubserver;

public interface Routes {
    void register(StubServer server);
}
