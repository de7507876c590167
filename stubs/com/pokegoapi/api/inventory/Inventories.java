// Stand-in for the game's client library, which no registry serves: the account's items; here, the
// Pokemon that it stores.
package com.pokegoapi.api.inventory;

import org.json.JSONArray;

public class Inventories {

    private final PokeBank pokebank;

    public Inventories(JSONArray pokemon) {
        pokebank = new PokeBank(pokemon);
    }

    public PokeBank getPokebank() {
        return pokebank;
    }
}
