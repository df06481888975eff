/*
 * Stand-in for Google Play services' Tasks API (com.google.android.gms.tasks), written from
 * the calls of this project: a task that the other stand-ins complete with a result or an
 * exception; its listeners run on the main thread, as Play services runs them.
 */
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {
    private final TResult _result;
    private final Exception _exception;

    Task(TResult result, Exception exception) {
        _result = result;
        _exception = exception;
    }

    public boolean isComplete() {
        return true;
    }

    public boolean isSuccessful() {
        return _exception == null;
    }

    public TResult getResult() {
        if (_exception != null) {
            throw new RuntimeExecutionException(_exception);
        }
        return _result;
    }

    public Exception getException() {
        return _exception;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        if (isSuccessful()) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(_result));
        }
        return this;
    }
}
