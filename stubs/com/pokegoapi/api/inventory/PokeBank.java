// Stand-in for the game's client library, which no registry serves: the Pokemon an account stores.
package com.pokegoapi.api.inventory;

import com.pokegoapi.api.pokemon.Pokemon;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * A null array gives an empty bank, and a null or unknown id gives null.
 */
public class PokeBank {

    private final List<Pokemon> pokemons = new ArrayList<>();

    public PokeBank(JSONArray pokemon) {
        for (int i = 0; pokemon != null && i < pokemon.length(); i++) {
            pokemons.add(new Pokemon(pokemon.optJSONObject(i)));
        }
    }

    public List<Pokemon> getPokemons() {
        return pokemons;
    }

    public Pokemon getPokemonById(Long id) {
        for (Pokemon pokemon : pokemons) {
            if (id != null && pokemon.getId() == id) {
                return pokemon;
            }
        }
        return null;
    }
}
