/*
 * Stand-in for the maker's framework's xxl-job executor: xxl-job-core's executor (XxlJobExecutor) with
 * the handlers of one Spring context, as XxlJobSpringExecutor registers them (every @XxlJob method,
 * "ReturnT<String> name(String param)", with its init and destroy methods), a name twice in one
 * context being an error. Unlike XxlJobSpringExecutor, a later context of the same JVM (tests) takes
 * the names over instead of failing on the handlers of the first, which the library keeps statically.
 */
package com.calnelor.xplatframework.spring.boot;

import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.executor.XxlJobExecutor;
import com.xxl.job.core.glue.GlueFactory;
import com.xxl.job.core.handler.annotation.XxlJob;
import com.xxl.job.core.handler.impl.MethodJobHandler;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.SmartInitializingSingleton;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.core.MethodIntrospector;
import org.springframework.core.annotation.AnnotatedElementUtils;

public class FrameworkXxlJobExecutor extends XxlJobExecutor
        implements ApplicationContextAware, SmartInitializingSingleton, DisposableBean {

    private ApplicationContext applicationContext;

    private final Set<String> handlerNames = new HashSet<>();

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }

    /** The names of the handlers this executor registered. */
    public Set<String> getHandlerNames() {
        return handlerNames;
    }

    @Override
    public void afterSingletonsInstantiated() {
        for (String beanName : applicationContext.getBeanNamesForType(Object.class, false, true)) {
            Object bean = applicationContext.getBean(beanName);
            Map<Method, XxlJob> methods = MethodIntrospector.selectMethods(bean.getClass(),
                    (MethodIntrospector.MetadataLookup<XxlJob>) method -> AnnotatedElementUtils.findMergedAnnotation(method, XxlJob.class));
            for (Map.Entry<Method, XxlJob> entry : methods.entrySet()) {
                register(bean, entry.getKey(), entry.getValue());
            }
        }
        GlueFactory.refreshInstance(1);
        try {
            start();
        } catch (Exception e) {
            throw new IllegalStateException("xxl-job executor did not start", e);
        }
    }

    private void register(Object bean, Method method, XxlJob xxlJob) {
        String name = xxlJob.value();
        if (name.trim().isEmpty()) {
            throw new IllegalStateException("xxl-job method-jobhandler name invalid, for " + bean.getClass() + "#" + method.getName());
        }
        if (!handlerNames.add(name)) {
            throw new IllegalStateException("xxl-job jobhandler[" + name + "] naming conflicts.");
        }
        if (!(method.getParameterTypes().length == 1 && method.getParameterTypes()[0].isAssignableFrom(String.class))) {
            throw new IllegalStateException("xxl-job method-jobhandler param-classtype invalid, for " + bean.getClass() + "#" + method.getName()
                    + ", the form is \"public ReturnT<String> execute(String param)\"");
        }
        if (!method.getReturnType().isAssignableFrom(ReturnT.class)) {
            throw new IllegalStateException("xxl-job method-jobhandler return-classtype invalid, for " + bean.getClass() + "#" + method.getName()
                    + ", the form is \"public ReturnT<String> execute(String param)\"");
        }
        method.setAccessible(true);
        registJobHandler(name, new MethodJobHandler(bean, method, lifecycleMethod(bean, xxlJob.init()), lifecycleMethod(bean, xxlJob.destroy())));
    }

    private static Method lifecycleMethod(Object bean, String name) {
        if (name.trim().isEmpty()) {
            return null;
        }
        try {
            Method method = bean.getClass().getDeclaredMethod(name);
            method.setAccessible(true);
            return method;
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException("xxl-job method-jobhandler lifecycle method " + name + " invalid, for " + bean.getClass(), e);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
    }
}
