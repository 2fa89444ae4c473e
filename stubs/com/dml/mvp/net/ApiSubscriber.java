// Stands in for the MVP and network base library's ApiSubscriber (com.dml.mvp), which no registry serves.
package com.dml.mvp.net;

import io.reactivex.subscribers.ResourceSubscriber;

/**
 * Subscriber of a request: results come to onNext, every error comes to onFail as an ApiException.
 * onStart requests all items; onNext marks the result as delivered (isCompleted), onComplete does
 * nothing unless overridden.
 */
public abstract class ApiSubscriber<T> extends ResourceSubscriber<T> {

    /** True once a result reached onNext. */
    protected boolean isCompleted;

    @Override
    public void onNext(T t) {
        isCompleted = true;
    }

    @Override
    public void onError(Throwable e) {
        onFail(ApiException.handle(e));
    }

    @Override
    public void onComplete() {
    }

    protected abstract void onFail(ApiException error);
}
