/*
 * Stand-in for the maker's AWS client set-up behind @EnableAwsClient(packages): registers each
 * @SQSListener class of the packages as a bean, and once the context is up subscribes it to its queue.
 */
package com.calnelor.xplat.aws.spring;

import java.util.ArrayList;
import java.util.List;
import org.springframework.beans.factory.DisposableBean;

import com.calnelor.phoenix.sqs.BaseSQSListener;
import com.calnelor.phoenix.sqs.SqsBroker;
import com.calnelor.xplat.aws.spring.annotation.EnableAwsClient;
import com.calnelor.xplat.aws.spring.annotation.SQSListener;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.beans.factory.support.RootBeanDefinition;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ApplicationListener;
import org.springframework.context.annotation.AnnotationBeanNameGenerator;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.context.annotation.ImportBeanDefinitionRegistrar;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.core.type.AnnotationMetadata;
import org.springframework.core.type.filter.AnnotationTypeFilter;

import java.util.Map;

public class SqsListenerRegistrar implements ImportBeanDefinitionRegistrar {

    @Override
    public void registerBeanDefinitions(AnnotationMetadata metadata, BeanDefinitionRegistry registry) {
        Map<String, Object> attributes = metadata.getAnnotationAttributes(EnableAwsClient.class.getName());
        ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false);
        scanner.addIncludeFilter(new AnnotationTypeFilter(SQSListener.class));
        AnnotationBeanNameGenerator names = AnnotationBeanNameGenerator.INSTANCE;
        for (String pkg : (String[]) attributes.get("packages")) {
            for (BeanDefinition candidate : scanner.findCandidateComponents(pkg)) {
                String name = names.generateBeanName(candidate, registry);
                if (!registry.containsBeanDefinition(name)) {
                    registry.registerBeanDefinition(name, candidate);
                }
            }
        }
        if (!registry.containsBeanDefinition(Subscriber.class.getName())) {
            registry.registerBeanDefinition(Subscriber.class.getName(), new RootBeanDefinition(Subscriber.class));
        }
    }

    /** Subscribes the listener beans once their own context has been refreshed; stops their workers when it closes. */
    public static class Subscriber implements ApplicationListener<ContextRefreshedEvent>, ApplicationContextAware, DisposableBean {
        private ApplicationContext context;
        private boolean subscribed;
        private final List<Thread> workers = new ArrayList<>();

        @Override
        public void setApplicationContext(ApplicationContext applicationContext) {
            this.context = applicationContext;
        }

        @Override
        public synchronized void onApplicationEvent(ContextRefreshedEvent event) {
            if (subscribed || event.getApplicationContext() != context) {
                return;
            }
            subscribed = true;
            for (String name : context.getBeanNamesForAnnotation(SQSListener.class)) {
                Object bean = context.getBean(name);
                if (bean instanceof BaseSQSListener) {
                    workers.add(SqsBroker.subscribe(context.findAnnotationOnBean(name, SQSListener.class).queueName(), (BaseSQSListener) bean));
                }
            }
        }

        @Override
        public synchronized void destroy() {
            workers.forEach(Thread::interrupt);
        }
    }
}
