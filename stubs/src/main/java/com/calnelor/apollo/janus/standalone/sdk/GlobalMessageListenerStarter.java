/*
 * Stand-in for the maker's global message SDK start-up: once the context is up, subscribes each
 * IGlobalMessageEventListener bean to the queue its @GlobalMessageEventListener names.
 */
package com.calnelor.apollo.janus.standalone.sdk;

import java.util.ArrayList;
import java.util.List;
import org.springframework.beans.factory.DisposableBean;

import com.calnelor.apollo.janus.standalone.sdk.annotation.GlobalMessageEventListener;
import com.calnelor.apollo.janus.standalone.sdk.message.IGlobalMessageEventListener;
import com.calnelor.phoenix.sqs.SqsBroker;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;

public class GlobalMessageListenerStarter implements ApplicationListener<ContextRefreshedEvent>, ApplicationContextAware, DisposableBean {
    private ApplicationContext context;
    private boolean started;
    private final List<Thread> workers = new ArrayList<>();

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        this.context = applicationContext;
    }

    @Override
    public synchronized void onApplicationEvent(ContextRefreshedEvent event) {
        if (started || event.getApplicationContext() != context) {
            return;
        }
        started = true;
        for (String name : context.getBeanNamesForAnnotation(GlobalMessageEventListener.class)) {
            Object bean = context.getBean(name);
            if (bean instanceof IGlobalMessageEventListener) {
                String queue = context.findAnnotationOnBean(name, GlobalMessageEventListener.class).queueName();
                workers.add(SqsBroker.subscribe(queue, name, ((IGlobalMessageEventListener) bean)::onMessage));
            }
        }
    }

    /** Stops the workers when the context closes. */
    @Override
    public synchronized void destroy() {
        workers.forEach(Thread::interrupt);
    }
}
