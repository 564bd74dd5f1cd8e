/*
 * Result callback where only onSuccess is required; start and failure default to no-ops.
 */
package com.gallavan.core.ui.mvp;

public interface MVPResultListener<T> {
    default void onStart(){
    };

    void onSuccess(T result);

    default void onFaile(Exception exception){
    }
}
