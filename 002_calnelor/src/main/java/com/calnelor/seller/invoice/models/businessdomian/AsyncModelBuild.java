/*
 * Assembles an AsyncModel through a chained builder. Calling builder(taskId, singleReturn) on an
 * AsyncModelBuild instance yields a Builder that starts with a 4000 ms interval and a max count of
 * 45. The optional setters overwrite single fields and return the same Builder, and build copies
 * the current values into a new AsyncModel.
 */
package com.calnelor.seller.invoice.models.businessdomian;

import com.calnelor.xplatframework.apimodel.AsyncModel;

public class AsyncModelBuild {
    public static final int DEFAULT_INTERVAL_MS = 4000;
    public static final int DEFAULT_MAX_COUNT = 45;


    /**
     * Builder is an inner, non-static class, so it needs an enclosing AsyncModelBuild instance;
     * code outside the package reaches it only through builder(), since the constructor is
     * package-private.
     */
    public final class Builder {
        private String taskId;
        private int interval;
        private int maxCount;
        private String pollingUrl;
        private boolean singleReturn;

        Builder(String taskId, boolean singleReturn) {
            this.taskId = taskId;
            this.interval = DEFAULT_INTERVAL_MS;
            this.maxCount = DEFAULT_MAX_COUNT;
            this.singleReturn = singleReturn;
        }

        public Builder setMaxCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public Builder setTaskId(String taskId) {
            this.taskId = taskId;
            return this;
        }


        public Builder setInterval(int interval) {
            this.interval = interval;
            return this;
        }

        public Builder setPollingUrl(String pollingUrl) {
            this.pollingUrl = pollingUrl;
            return this;
        }

        public Builder setSingleReturn(boolean singleReturn) {
            this.singleReturn = singleReturn;
            return this;
        }

        /**
         * Each call creates a separate AsyncModel from the current fields, so one Builder can
         * produce several models. pollingUrl stays null unless setPollingUrl was called.
         */
        public AsyncModel build() {
            AsyncModel asyncModel = new AsyncModel();
            asyncModel.setTaskId(taskId);
            asyncModel.setInterval(interval);
            asyncModel.setMaxCount(maxCount);
            asyncModel.setPollingUrl(pollingUrl);
            asyncModel.setSingleReturn(singleReturn);
            return asyncModel;
        }

    }

    public Builder builder(String taskId, boolean singleReturn) {
        return new Builder(taskId, singleReturn);
    }
}
