package tv.amm.app.network.rx;

import io.reactivex.subscribers.DisposableSubscriber;
import retrofit2.HttpException;

/**
 * Subscriber for the Flowable-based requests: every emitted item goes to {@link #onSuccess}, an
 * error is turned into a message and a code for {@link #onFailure} (the HTTP status for an HTTP
 * error, -1 for anything else such as a network or parse failure). Being disposable, the caller can
 * keep it and dispose it to drop a pending result.
 */
public abstract class RxSubscriber<T> extends DisposableSubscriber<T> {

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        int code = -1;
        if (e instanceof HttpException) {
            code = ((HttpException) e).code();
        }
        String msg = e.getMessage() != null ? e.getMessage() : e.toString();
        onFailure(msg, code);
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T o);

    public abstract void onFailure(String msg, int code);
}
