/*
 * Builds AsyncModel polling descriptors with defaults that each call can override. Builder is an
 * inner class, so it is reached through an AsyncModelBuild instance's builder method. Setters
 * return the builder for chaining, and build copies the four values into a new AsyncModel.
 */
package com.calnelor.seller.invoice.common.util;

import com.calnelor.xplatframework.apimodel.AsyncModel;

public class AsyncModelBuild {
    /**
     * With the defaults, polling stops after 45 attempts spaced 4000 ms apart, about 180 seconds
     * in total.
     */
    public static final int DEFAULT_INTERVAL_MS = 4 * 1000;
    public static final int DEFAULT_MAX_COUNT = 45;

    /**
     * AsyncModel 的构造器
     */
    public final class Builder {
        private String taskId;
        private int maxCount;
        private int interval;
        private String pollingUrl;

        /**
         * 构造器, 设置任务id
         *
         * @param taskId
         */
        Builder(String taskId) {
            // The interval and max count start at the class defaults, while pollingUrl stays null
            // unless setPollingUrl is called.
            this.taskId = taskId;
            this.interval = DEFAULT_INTERVAL_MS;
            this.maxCount = DEFAULT_MAX_COUNT;
        }


        /**
         * 设置轮询最大次数
         *
         * @param maxCount
         * @return
         */
        public Builder setMaxCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        /**
         * 设置任务id
         *
         * @param taskId
         * @return
         */
        public Builder setTaskId(String taskId) {
            this.taskId = taskId;
            return this;
        }

        /**
         * 设置轮询间隔, 单位: 毫秒
         *
         * @param interval
         * @return
         */
        public Builder setInterval(int interval) {
            this.interval = interval;
            return this;
        }

        /**
         * 设置轮询的url
         *
         * @param pollingUrl
         * @return
         */
        public Builder setPollingUrl(String pollingUrl) {
            this.pollingUrl = pollingUrl;
            return this;
        }

        /**
         * Each call creates a new AsyncModel, so one builder can produce several models, and later
         * setter calls do not change models already built.
         */
        public AsyncModel build() {
            AsyncModel asyncModel = new AsyncModel();
            asyncModel.setTaskId(this.taskId);
            asyncModel.setInterval(this.interval);
            asyncModel.setMaxCount(this.maxCount);
            asyncModel.setPollingUrl(this.pollingUrl);
            return asyncModel;
        }
    }

    /**
     * As Builder is non-static, callers need an instance, for example new
     * AsyncModelBuild().builder(taskId).
     */
    public Builder builder(String taskId) {
        return new Builder(taskId);
    }

}
