// Stand-in for the game's client library, which no registry serves: signs in with a trainer club
// name and password.
package com.pokegoapi.auth;

import com.pokegoapi.exceptions.LoginFailedException;
import com.pokegoapi.exceptions.RemoteServerException;
import com.pokegoapi.main.GameServer;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

public class PtcCredentialProvider implements CredentialProvider {

    private final String username;
    private final String password;

    public PtcCredentialProvider(OkHttpClient client, String username, String password)
            throws LoginFailedException, RemoteServerException {
        this.username = username;
        this.password = password;
        GameServer.signIn(this);
    }

    @Override
    public boolean matches(JSONObject account) {
        return username.equals(account.optString("username", null)) && password.equals(account.optString("password", null));
    }
}
