/*
 * Stand-in for the AWS SQS queues behind the maker's SQS client: keeps the queues in process. A message
 * sent to a queue is handed to the listeners registered for it, one worker thread per listener; a message
 * that a listener does not acknowledge (false or an exception) is delivered again, up to MAX_RECEIVE times.
 * Messages wait in their queue until a listener registers. A listener of the same name registering again
 * for a queue (the same listener of a newer application context, as in tests) takes over from the earlier one.
 */
package com.calnelor.phoenix.sqs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class SqsBroker {
    static final int MAX_RECEIVE = 3;
    private static final Logger logger = LoggerFactory.getLogger(SqsBroker.class);
    private static final Map<String, BlockingQueue<Message>> QUEUES = new ConcurrentHashMap<>();
    private static final Map<String, Thread> WORKERS = new ConcurrentHashMap<>();

    private SqsBroker() {
    }

    static final class Message {
        final String id = UUID.randomUUID().toString();
        final Map<String, Object> headers;
        final String body;
        int receiveCount;

        Message(Map<String, ?> headers, String body) {
            this.headers = headers == null ? new HashMap<>() : new HashMap<>(headers);
            this.body = body;
        }
    }

    private static BlockingQueue<Message> queue(String queueName) {
        return QUEUES.computeIfAbsent(queueName, k -> new LinkedBlockingQueue<>());
    }

    /** Puts a message into the queue; gives its id. */
    public static String send(String queueName, String body, Map<String, ?> headers) {
        Message message = new Message(headers, body);
        queue(queueName).add(message);
        return message.id;
    }

    /** What receives the messages of a queue: true once a message is handled. */
    public interface Receiver {
        boolean onMessage(String messageId, Map headers, String messageBody, String source);
    }

    /** Starts a worker that delivers the messages of the queue to the listener; interrupting it stops it. */
    public static Thread subscribe(String queueName, BaseSQSListener listener) {
        return subscribe(queueName, listener.getClass().getSimpleName().split("\\$")[0], (id, headers, body, source) -> listener.onMessage(id, headers, body, source));
    }

    /** Starts a worker that delivers the messages of the queue to the receiver; interrupting it stops it. */
    public static Thread subscribe(String queueName, String receiverName, Receiver listener) {
        BlockingQueue<Message> queue = queue(queueName);
        Thread worker = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                Message message;
                try {
                    message = queue.take();
                } catch (InterruptedException e) {
                    return;
                }
                message.receiveCount++;
                boolean handled = false;
                try {
                    handled = listener.onMessage(message.id, message.headers, message.body, queueName);
                } catch (Exception e) {
                    logger.error("sqs listener {} failed on message {} of {}", receiverName, message.id, queueName, e);
                }
                if (!handled && message.receiveCount < MAX_RECEIVE) {
                    queue.add(message);
                } else if (!handled) {
                    logger.warn("sqs message {} of {} dropped after {} receives", message.id, queueName, message.receiveCount);
                }
            }
        }, "sqs-" + queueName + "-" + receiverName);
        worker.setDaemon(true);
        Thread earlier = WORKERS.put(queueName + "/" + receiverName, worker);
        if (earlier != null) {
            earlier.interrupt();
        }
        worker.start();
        return worker;
    }
}
