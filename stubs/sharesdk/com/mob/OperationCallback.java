// Stand-in for the MobSDK operation callback.
package com.mob;

public interface OperationCallback<T> {

    void onComplete(T result);

    void onFailure(Throwable throwable);
}
