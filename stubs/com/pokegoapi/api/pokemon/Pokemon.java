// Stand-in for the game's client library, which no registry serves: one stored Pokemon, with the
// values that the library derives from its IVs, CP multiplier and species.
package com.pokegoapi.api.pokemon;

import POGOProtos.Enums.PokemonIdOuterClass.PokemonId;
import POGOProtos.Enums.PokemonMoveOuterClass.PokemonMove;
import com.pokegoapi.exceptions.NoSuchItemException;

import org.json.JSONObject;

/**
 * Each value is read from the JSON object when asked, and the derived values go through
 * PokemonMetaRegistry. The combined multiplier is the stored one plus the additional one. getLevel
 * takes the half level whose table multiplier lies nearest, keeping the lower on ties. CP and max
 * stamina are computed from base stats plus IVs, with neither going below 10.
 */
public class Pokemon {

    private static final int MAX_IV = 15;

    private final JSONObject data;

    public Pokemon(JSONObject data) {
        this.data = data;
    }

    public long getId() {
        return data.optLong("id");
    }

    public PokemonId getPokemonId() {
        return PokemonId.forNumber(data.optInt("number"));
    }

    public String getNickname() {
        return data.optString("nickname");
    }

    public int getIndividualAttack() {
        return data.optInt("attack");
    }

    public int getIndividualDefense() {
        return data.optInt("defense");
    }

    public int getIndividualStamina() {
        return data.optInt("stamina");
    }

    public double getIvRatio() {
        return (getIndividualAttack() + getIndividualDefense() + getIndividualStamina()) / (3.0 * MAX_IV);
    }

    public float getCpMultiplier() {
        return (float) data.optDouble("cpMultiplier");
    }

    public Proto getProto() {
        return new Proto();
    }

    public long getCreationTimeMs() {
        return data.optLong("creationTimeMs");
    }

    public PokemonMove getMove1() {
        return new PokemonMove(data.optString("move1"));
    }

    public PokemonMove getMove2() {
        return new PokemonMove(data.optString("move2"));
    }

    /** The level whose CP multiplier lies nearest to the combined one, in half levels. */
    public float getLevel() {
        double combined = combinedCpMultiplier();
        float nearest = 1;
        for (float level = 1; level <= PokemonMetaRegistry.getMaxLevel(); level += 0.5f) {
            if (Math.abs(PokemonMetaRegistry.getCpMultiplier(level) - combined)
                    < Math.abs(PokemonMetaRegistry.getCpMultiplier(nearest) - combined)) {
                nearest = level;
            }
        }
        return nearest;
    }

    public int getMaxStamina() {
        return Math.max(10, (int) ((meta().getBaseStamina() + getIndividualStamina()) * combinedCpMultiplier()));
    }

    public int getCp() {
        return cp(meta(), getIndividualAttack(), getIndividualDefense(), getIndividualStamina(), combinedCpMultiplier());
    }

    /** The CP at the next half level, or at this one where it is the top. */
    public int getCpAfterPowerup() {
        float level = Math.min(getLevel() + 0.5f, PokemonMetaRegistry.getMaxLevel());
        return cp(meta(), getIndividualAttack(), getIndividualDefense(), getIndividualStamina(),
                PokemonMetaRegistry.getCpMultiplier(level));
    }

    /** The CP with this Pokemon's own IVs at the top level. */
    public int getMaxCp() throws NoSuchItemException {
        return cp(knownMeta(), getIndividualAttack(), getIndividualDefense(), getIndividualStamina(),
                PokemonMetaRegistry.getCpMultiplier(PokemonMetaRegistry.getMaxLevel()));
    }

    /** The CP with perfect IVs at the top level. */
    public int getAbsoluteMaxCp() throws NoSuchItemException {
        return cp(knownMeta(), MAX_IV, MAX_IV, MAX_IV,
                PokemonMetaRegistry.getCpMultiplier(PokemonMetaRegistry.getMaxLevel()));
    }

    public int getPokemonFamily() {
        return PokemonMetaRegistry.getFamily(getPokemonId());
    }

    public EvolutionForm getEvolutionForm() {
        return new EvolutionForm();
    }

    private double combinedCpMultiplier() {
        return getCpMultiplier() + getProto().getAdditionalCpMultiplier();
    }

    private PokemonMeta meta() {
        return PokemonMetaRegistry.getMeta(getPokemonId());
    }

    private PokemonMeta knownMeta() throws NoSuchItemException {
        if (meta() == null) {
            throw new NoSuchItemException("No species " + getPokemonId().getNumber());
        }
        return meta();
    }

    private static int cp(PokemonMeta meta, int attack, int defense, int stamina, double multiplier) {
        double cp = (meta.getBaseAttack() + attack) * Math.sqrt(meta.getBaseDefense() + defense)
                * Math.sqrt(meta.getBaseStamina() + stamina) * multiplier * multiplier / 10;
        return Math.max(10, (int) cp);
    }

    public class Proto {
        public float getAdditionalCpMultiplier() {
            return (float) data.optDouble("additionalCpMultiplier", 0);
        }
    }

    public class EvolutionForm {
        public boolean isFullyEvolved() {
            return PokemonMetaRegistry.isFullyEvolved(getPokemonId());
        }
    }
}
