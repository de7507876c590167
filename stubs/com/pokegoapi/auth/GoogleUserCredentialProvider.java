// Stand-in for the game's client library, which no registry serves: signs in with the key that
// Google's sign-in page gives, exchanged for a refresh token, or with a refresh token kept before.
package com.pokegoapi.auth;

import com.pokegoapi.exceptions.LoginFailedException;
import com.pokegoapi.exceptions.RemoteServerException;
import com.pokegoapi.main.GameServer;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

public class GoogleUserCredentialProvider implements CredentialProvider {

    private String refreshToken;

    public GoogleUserCredentialProvider(OkHttpClient client, String refreshToken)
            throws LoginFailedException, RemoteServerException {
        this.refreshToken = refreshToken;
        GameServer.signIn(this);
    }

    public GoogleUserCredentialProvider(OkHttpClient client) {
    }

    /** Exchanges the key for the refresh token of the account that the key belongs to. */
    public void login(final String key) throws LoginFailedException, RemoteServerException {
        refreshToken = GameServer.signIn(account -> key.equals(account.optString("googleKey", null)))
                .optString("refreshToken", null);
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    @Override
    public boolean matches(JSONObject account) {
        return refreshToken != null && refreshToken.equals(account.optString("refreshToken", null));
    }
}
