/*
 * Stand-in for the maker's message bus client com.calnelor.janus.message.sdk.MBClient, with the bus kept in
 * process: each client (one per access token) is a subscriber with its own inbox. pub puts the message into
 * every client's inbox; sub receives up to BATCH visible messages, each under a new receipt handle, and
 * hides them for VISIBILITY_MS; ack removes the acknowledged ones. A message received MAX_RECEIVE times
 * without an ack is dropped.
 */
package com.calnelor.janus.message.sdk;

import com.calnelor.janus.message.sdk.request.AckRequest;
import com.calnelor.janus.message.sdk.request.PubRequest;
import com.calnelor.janus.message.sdk.response.AckResponse;
import com.calnelor.janus.message.sdk.response.PubResponse;
import com.calnelor.janus.message.sdk.response.SubResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class MBClient {
    static final int BATCH = 10;
    static final long VISIBILITY_MS = 30_000;
    static final int MAX_RECEIVE = 5;
    private static final Logger logger = LoggerFactory.getLogger(MBClient.class);
    private static final Map<String, MBClient> CLIENTS = new ConcurrentHashMap<>();
    private static final AtomicLong IDS = new AtomicLong(System.currentTimeMillis());

    private final List<Entry> inbox = new ArrayList<>();

    private static final class Entry {
        final ResponseMessage message;
        long visibleAt;
        int receiveCount;

        Entry(ResponseMessage message) {
            this.message = message;
        }
    }

    private MBClient() {
    }

    public static MBClient getInstance(String url, String accessToken) {
        return CLIENTS.computeIfAbsent(String.valueOf(accessToken), k -> new MBClient());
    }

    public PubResponse pub(PubRequest request) {
        RequestMessage source = request.getMessage();
        long id = IDS.incrementAndGet();
        for (MBClient client : CLIENTS.values()) {
            ResponseMessage message = new ResponseMessage();
            message.setId(id);
            message.setPubCode(request.getPubCode());
            message.setContent(source.getContent());
            message.setProperties(new HashMap<>(source.getProperties()));
            message.setThirdPartyId(source.getBusinessNo());
            synchronized (client.inbox) {
                client.inbox.add(new Entry(message));
            }
        }
        return new PubResponse(true, String.valueOf(id));
    }

    public SubResponse sub() {
        List<ResponseMessage> received = new ArrayList<>();
        long now = System.currentTimeMillis();
        synchronized (inbox) {
            for (Iterator<Entry> it = inbox.iterator(); it.hasNext() && received.size() < BATCH; ) {
                Entry entry = it.next();
                if (entry.visibleAt > now) {
                    continue;
                }
                if (entry.receiveCount >= MAX_RECEIVE) {
                    logger.warn("message bus message {} ({}) dropped after {} receives", entry.message.getId(), entry.message.getPubCode(), entry.receiveCount);
                    it.remove();
                    continue;
                }
                entry.receiveCount++;
                entry.visibleAt = now + VISIBILITY_MS;
                entry.message.setReceiptHandle(UUID.randomUUID().toString());
                received.add(entry.message);
            }
        }
        return new SubResponse(true, received);
    }

    public AckResponse ack(AckRequest request) {
        Set<String> handles = new HashSet<>(request.getReceiptHandles());
        int removed = 0;
        synchronized (inbox) {
            for (Iterator<Entry> it = inbox.iterator(); it.hasNext(); ) {
                if (handles.contains(it.next().message.getReceiptHandle())) {
                    it.remove();
                    removed++;
                }
            }
        }
        return new AckResponse(true, "acked " + removed);
    }
}
