// Stand-in for the game's client library, which no registry serves: what signs a user in.
package com.pokegoapi.auth;

import org.json.JSONObject;

public interface CredentialProvider {
    /** Whether an account of the server's data is the one that the user signs in to. */
    boolean matches(JSONObject account);
}
