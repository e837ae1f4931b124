package com.google.firebase.storage;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Stand-in for Firebase's StorageTask. The stand-in's tasks finish when they are made, so a
 * listener is called at once with the result or the failure.
 */
public class StorageTask<ResultT> {
    ResultT result;
    Exception exception;

    public StorageTask<ResultT> addOnSuccessListener(OnSuccessListener<? super ResultT> listener) {
        // Runs on the calling thread, unlike Firebase's main-thread callback.
        if (exception == null) listener.onSuccess(result);
        return this;
    }

    public StorageTask<ResultT> addOnFailureListener(OnFailureListener listener) {
        if (exception != null) listener.onFailure(exception);
        return this;
    }

    public boolean isInProgress() {
        return false;
    }

    public boolean cancel() {
        return false;
    }
}
