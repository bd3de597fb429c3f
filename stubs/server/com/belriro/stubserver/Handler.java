// Stand-in for the app's server: one route's work, from the parsed request to the reply.
package com.belriro.stubserver;

public interface Handler {
    Reply handle(Req req) throws Exception;
}
