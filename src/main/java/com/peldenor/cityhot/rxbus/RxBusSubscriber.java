/*
 * Adapts Subscriber for the bus, with onEvent as the single hook. Completion does nothing, and an
 * error that reaches onError is printed; in RxJava that still ends the subscription.
 */
package com.peldenor.cityhot.rxbus;

import rx.Subscriber;

/**
 * 事件订阅者：处理事件时出的异常在这里捕获，订阅不会因此结束
 */
public abstract class RxBusSubscriber<T> extends Subscriber<T> {

    @Override
    public void onNext(T t) {
        try {
            // Only Exception is caught; an Error such as OutOfMemoryError still propagates.
            onEvent(t);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    protected abstract void onEvent(T t) throws Exception;
}
