// Stand-in for Firestore's ListenerRegistration (see FirebaseFirestore): the app calls none of its members.
package com.google.firebase.firestore;

public interface ListenerRegistration {
}
