// Stand-in for Firebase Cloud Messaging: there is no push service here, so no message arrives.
package com.google.firebase.messaging;

public final class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    /**
     * The topic is ignored and nothing is returned, while the real call subscribes this device and
     * returns a Task.
     */
    public void subscribeToTopic(String topic) {
    }
}
