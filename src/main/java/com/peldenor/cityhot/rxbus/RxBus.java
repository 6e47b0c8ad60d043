/*
 * One bus is shared across the process, created lazily with double-checked locking on a volatile
 * field. Subscribers get only events posted after they subscribe. The CompositeSubscription only
 * groups subscriptions so that remove can cancel them; it plays no part in delivery.
 */
package com.peldenor.cityhot.rxbus;

import rx.Observable;
import rx.Subscription;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;
import rx.subscriptions.CompositeSubscription;

/**
 * 事件总线：post 发送事件，toObservable 按类型接收；add/remove 登记和取消订阅
 */
public class RxBus {
    private static volatile RxBus defaultInstance;

    private final Subject<Object, Object> bus;

    private final CompositeSubscription subscriptions = new CompositeSubscription();

    private RxBus() {
        // The SerializedSubject wrapper lets post be called from several threads without
        // overlapping onNext calls.
        bus = new SerializedSubject<>(PublishSubject.create());
    }

    public static RxBus getDefault() {
        if (defaultInstance == null) {
            synchronized (RxBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new RxBus();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * 发送事件
     */
    public void post(Object event) {
        bus.onNext(event);
    }

    /**
     * 接收 eventType 类型的事件
     */
    public <T> Observable<T> toObservable(Class<T> eventType) {
        // ofType passes instances of eventType and its subclasses, and drops everything else.
        return bus.ofType(eventType);
    }

    public void add(Subscription subscription) {
        subscriptions.add(subscription);
    }

    /**
     * 取消订阅，subscription 为 null 时不做任何事
     */
    public void remove(Subscription subscription) {
        if (subscription != null) {
            // CompositeSubscription.remove also unsubscribes, so events stop reaching that
            // subscriber.
            subscriptions.remove(subscription);
        }
    }
}
