// Stand-in for Firebase Auth's FirebaseAuth: signs in with a credential, the uid derived from provider and token.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public Task<FirebaseUser> signInWithCredential(AuthCredential credential) {
        if (credential.token == null || credential.token.isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("The supplied auth credential is empty"));
        }
        // A name-based UUID of provider and token, so a new token gives a new uid; Firebase keeps
        // one uid per account.
        String uid = UUID.nameUUIDFromBytes((credential.provider + ":" + credential.token).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "");
        currentUser = new FirebaseUser(uid, credential.provider + " user " + uid.substring(0, 8));
        return Tasks.forResult(currentUser);
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }
}
