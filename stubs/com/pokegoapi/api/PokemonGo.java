// Stand-in for the game's client library, which no registry serves: the signed-in client, which
// asks the stand-in server for the account's player and Pokemon each time they are wanted.
package com.pokegoapi.api;

import com.pokegoapi.api.inventory.Inventories;
import com.pokegoapi.api.player.PlayerProfile;
import com.pokegoapi.auth.CredentialProvider;
import com.pokegoapi.exceptions.LoginFailedException;
import com.pokegoapi.exceptions.RemoteServerException;
import com.pokegoapi.main.GameServer;

import okhttp3.OkHttpClient;

public class PokemonGo {

    private final CredentialProvider provider;

    public PokemonGo(CredentialProvider provider, OkHttpClient client) throws LoginFailedException, RemoteServerException {
        this.provider = provider;
        GameServer.signIn(provider);
    }

    public PlayerProfile getPlayerProfile() throws LoginFailedException, RemoteServerException {
        return new PlayerProfile(GameServer.signIn(provider).optJSONObject("player"));
    }

    public Inventories getInventories() throws LoginFailedException, RemoteServerException {
        return new Inventories(GameServer.signIn(provider).optJSONArray("pokemon"));
    }
}
