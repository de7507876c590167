// Stand-in for the game's server and its sign-in services, which can't be reached here: their state
// is the JSON file that the system property pogo.data names (default stubs/sample-data.json), read
// anew at each call. It holds the accounts, each with its player and Pokemon, the species table and
// the per-level CP multipliers.
package com.pokegoapi.main;

import com.pokegoapi.api.pokemon.PokemonMetaRegistry;
import com.pokegoapi.auth.CredentialProvider;
import com.pokegoapi.exceptions.LoginFailedException;
import com.pokegoapi.exceptions.RemoteServerException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class GameServer {

    private GameServer() {
    }

    /** Returns the first account that matches, after loading the game settings that came with it. */
    public static JSONObject signIn(CredentialProvider who) throws LoginFailedException, RemoteServerException {
        String path = System.getProperty("pogo.data", "stubs/sample-data.json");
        JSONObject data;
        try {
            data = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
            PokemonMetaRegistry.load(data.getJSONObject("species"), data.getJSONArray("cpMultipliers"));
        } catch (IOException | JSONException e) {
            throw new RemoteServerException("Unable to reach the server: " + e);
        }
        JSONArray accounts = data.optJSONArray("accounts");
        for (int i = 0; accounts != null && i < accounts.length(); i++) {
            if (who.matches(accounts.optJSONObject(i))) {
                return accounts.optJSONObject(i);
            }
        }
        throw new LoginFailedException("No account matches");
    }
}
