/*
 * Stand-in for the unserved Firebase JobDispatcher library: one unit of work, naming the
 * JobService that runs it, its tag, when it may run and the extras it receives.
 */
package com.firebase.jobdispatcher;

import android.os.Bundle;

public final class Job {

    private final Class<? extends JobService> service;
    private final String tag;
    private final JobTrigger trigger;
    /**
     * Retry strategy, lifetime and constraints are only kept and never read, while the library
     * uses them to retry failed jobs, to keep jobs across reboots and to wait for conditions such
     * as a network.
     */
    private final RetryStrategy retryStrategy;
    private final boolean recurring;
    private final int lifetime;
    private final boolean replaceCurrent;
    private final int[] constraints;
    private final Bundle extras;

    private Job(Builder b) {
        service = b.service;
        tag = b.tag;
        trigger = b.trigger;
        retryStrategy = b.retryStrategy;
        recurring = b.recurring;
        lifetime = b.lifetime;
        replaceCurrent = b.replaceCurrent;
        constraints = b.constraints;
        extras = b.extras;
    }

    Class<? extends JobService> getService() {
        return service;
    }

    String getTag() {
        return tag;
    }

    JobTrigger getTrigger() {
        return trigger;
    }

    boolean isRecurring() {
        return recurring;
    }

    boolean shouldReplaceCurrent() {
        return replaceCurrent;
    }

    Bundle getExtras() {
        return extras;
    }

    public static final class Builder {
        private Class<? extends JobService> service;
        private String tag;
        private JobTrigger trigger = Trigger.executionWindow(0, 30);
        private RetryStrategy retryStrategy = RetryStrategy.DEFAULT_EXPONENTIAL;
        private boolean recurring;
        private int lifetime;
        private boolean replaceCurrent;
        private int[] constraints = new int[0];
        private Bundle extras = new Bundle();

        Builder() {
        }

        public Builder setService(Class<? extends JobService> service) {
            this.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setTrigger(JobTrigger trigger) {
            this.trigger = trigger;
            return this;
        }

        public Builder setRetryStrategy(RetryStrategy retryStrategy) {
            this.retryStrategy = retryStrategy;
            return this;
        }

        public Builder setRecurring(boolean recurring) {
            this.recurring = recurring;
            return this;
        }

        public Builder setLifetime(int lifetime) {
            this.lifetime = lifetime;
            return this;
        }

        public Builder setReplaceCurrent(boolean replaceCurrent) {
            this.replaceCurrent = replaceCurrent;
            return this;
        }

        public Builder setConstraints(int... constraints) {
            this.constraints = constraints;
            return this;
        }

        public Builder setExtras(Bundle extras) {
            this.extras = extras;
            return this;
        }

        /** A job needs the service that runs it and a tag. */
        public Job build() {
            // Only the service and the tag are checked here, while the library validates the whole
            // job when it is built.
            if (service == null) {
                throw new IllegalArgumentException("A job needs a JobService");
            }
            if (tag == null || tag.isEmpty()) {
                throw new IllegalArgumentException("A job needs a tag");
            }
            return new Job(this);
        }
    }
}
