// Stand-in for the game's client library, which no registry serves: the game settings that the
// server sends at sign-in, the species table and the CP multiplier of each level from 1 up.
package com.pokegoapi.api.pokemon;

import POGOProtos.Enums.PokemonIdOuterClass.PokemonId;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class PokemonMetaRegistry {

    private static Map<Integer, PokemonMeta> metas = new TreeMap<>();
    private static double[] cpMultipliers = {};

    private PokemonMetaRegistry() {
    }

    public static synchronized void load(JSONObject species, JSONArray multipliers) throws JSONException {
        Map<Integer, PokemonMeta> loaded = new TreeMap<>();
        for (Iterator<String> numbers = species.keys(); numbers.hasNext(); ) {
            String number = numbers.next();
            JSONObject meta = species.getJSONObject(number);
            loaded.put(Integer.parseInt(number), new PokemonMeta(meta.optInt("parent"),
                    meta.getInt("attack"), meta.getInt("defense"), meta.getInt("stamina")));
        }
        double[] table = new double[multipliers.length()];
        for (int i = 0; i < table.length; i++) {
            table[i] = multipliers.getDouble(i);
        }
        metas = loaded;
        cpMultipliers = table;
    }

    /** The species' meta, or null where the table lacks it. */
    public static PokemonMeta getMeta(PokemonId id) {
        return metas.get(id.getNumber());
    }

    /** The family member furthest down the parent chain; the lowest number among equals. */
    public static PokemonId getHightestForFamily(int family) {
        PokemonId highest = null;
        int depth = 0;
        for (int number : metas.keySet()) {
            List<Integer> chain = chain(number);
            if (chain.get(chain.size() - 1) == family && chain.size() > depth) {
                highest = PokemonId.forNumber(number);
                depth = chain.size();
            }
        }
        return highest;
    }

    /** The family is named by its first species, the end of the parent chain. */
    static int getFamily(PokemonId id) {
        List<Integer> chain = chain(id.getNumber());
        return chain.get(chain.size() - 1);
    }

    static boolean isFullyEvolved(PokemonId id) {
        for (PokemonMeta meta : metas.values()) {
            if (meta.getParentId() == id) {
                return false;
            }
        }
        return true;
    }

    /** The species, its parent, that one's parent and so on. */
    private static List<Integer> chain(int number) {
        List<Integer> chain = new ArrayList<>();
        for (int n = number; n != 0; n = metas.containsKey(n) ? metas.get(n).getParentId().getNumber() : 0) {
            chain.add(n);
        }
        return chain;
    }

    static float getMaxLevel() {
        return cpMultipliers.length;
    }

    /** A half level's multiplier is the one whose square lies halfway between its neighbours'. */
    static double getCpMultiplier(float level) {
        int whole = (int) level;
        double low = cpMultipliers[whole - 1];
        if (level == whole) {
            return low;
        }
        double high = cpMultipliers[whole];
        return Math.sqrt((low * low + high * high) / 2);
    }
}
