/*
 * Stand-in for the maker's pub/sub ops SDK class com.calnelor.janus.pubsub.sdk.MCFactory: the logged-in
 * connection factory of the ops pub/sub service (one per user and address).
 */
package com.calnelor.janus.pubsub.sdk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MCFactory {
    private static final Map<String, MCFactory> INSTANCES = new ConcurrentHashMap<>();
    private final String userName;
    private final String address;

    private MCFactory(String userName, String address) {
        this.userName = userName;
        this.address = address;
    }

    public static MCFactory getInstance(String userName, String password, String address, int port) {
        return INSTANCES.computeIfAbsent(userName + "@" + address + ":" + port, k -> new MCFactory(userName, address + ":" + port));
    }
}
