// Stand-in for Firebase Auth's AuthResult (the SDK is not served): the app reads nothing from it.
package com.google.firebase.auth;

public interface AuthResult {
}
