// Stand-in for the game's client library, which no registry serves: a species' parent and base stats.
package com.pokegoapi.api.pokemon;

import POGOProtos.Enums.PokemonIdOuterClass.PokemonId;

public class PokemonMeta {

    private final int parent;
    private final int baseAttack;
    private final int baseDefense;
    private final int baseStamina;

    PokemonMeta(int parent, int baseAttack, int baseDefense, int baseStamina) {
        this.parent = parent;
        this.baseAttack = baseAttack;
        this.baseDefense = baseDefense;
        this.baseStamina = baseStamina;
    }

    /** The species this one evolves from; number 0 for none. */
    public PokemonId getParentId() {
        return PokemonId.forNumber(parent);
    }

    public int getBaseAttack() {
        return baseAttack;
    }

    public int getBaseDefense() {
        return baseDefense;
    }

    public int getBaseStamina() {
        return baseStamina;
    }
}
