// Stand-in for Firebase Storage's OnProgressListener (see FirebaseStorage).
package com.google.firebase.storage;

public interface OnProgressListener<T> {
    void onProgress(T snapshot);
}
