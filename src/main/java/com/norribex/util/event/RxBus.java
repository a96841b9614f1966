/*
 * Holds one lazily created bus whose subject passes each posted object to its current subscribers,
 * filtered by class. Events posted before someone subscribes are not replayed.
 */
package com.norribex.util.event;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 基于 RxJava 的事件总线：post 的事件发给此后所有订阅了该类型的观察者。
 */
public class RxBus {
    /**
     * volatile makes the double-checked lock in getDefault publish a fully built instance to other
     * threads.
     */
    private static volatile RxBus mDefaultInstance;
    // SerializedSubject 使 post 可在任意线程调用
    private final Subject<Object, Object> mBus = new SerializedSubject<>(PublishSubject.create());

    private RxBus() {
    }

    public static RxBus getDefault() {
        if (mDefaultInstance == null) {
            synchronized (RxBus.class) {
                if (mDefaultInstance == null) {
                    mDefaultInstance = new RxBus();
                }
            }
        }
        return mDefaultInstance;
    }

    /**
     * 发送事件
     */
    public void post(Object event) {
        mBus.onNext(event);
    }

    /**
     * 只接收 eventType 类型(及其子类)的事件
     */
    public <T> Observable<T> toObservable(Class<T> eventType) {
        // ofType drops any event that is not assignable to eventType.
        return mBus.ofType(eventType);
    }
}
