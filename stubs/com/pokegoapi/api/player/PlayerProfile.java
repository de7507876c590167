// Stand-in for the game's client library, which no registry serves: the player's name, stats and
// currencies as the server holds them.
package com.pokegoapi.api.player;

import com.pokegoapi.exceptions.InvalidCurrencyException;

import org.json.JSONObject;

/**
 * Each value is read from the player JSON when asked; missing keys give 0 or an empty string, but
 * a missing currency throws.
 */
public class PlayerProfile {

    public enum Currency { STARDUST, POKECOIN }

    private final JSONObject player;

    public PlayerProfile(JSONObject player) {
        this.player = player;
    }

    public PlayerData getPlayerData() {
        return new PlayerData();
    }

    public Stats getStats() {
        return new Stats();
    }

    public int getCurrency(Currency currency) throws InvalidCurrencyException {
        JSONObject currencies = player.optJSONObject("currencies");
        if (currencies == null || !currencies.has(currency.name())) {
            throw new InvalidCurrencyException("No currency " + currency);
        }
        return currencies.optInt(currency.name());
    }

    public class PlayerData {
        public String getUsername() {
            return player.optString("username");
        }
    }

    public class Stats {
        public int getLevel() {
            return player.optInt("level");
        }

        public long getExperience() {
            return player.optLong("experience");
        }

        public long getNextLevelXp() {
            return player.optLong("nextLevelXp");
        }
    }
}
