package com.gallavan.core.net.scheduler;

import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;

/**
 * Allow providing different types of {@link Scheduler}s.
 */
public interface BaseSchedulerProvider {

    Scheduler computation();

    Scheduler io();

    /**
     * Scheduler to observe results on when they update views.
     */
    Scheduler ui();

    <T> ObservableTransformer<T, T> applySchedulers();
}
