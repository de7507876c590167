/*
 * Builds, once when the class loads, a JSON object that maps each species number, as a decimal
 * string such as "1" or "151", to its name. It gets the names by splitting the single
 * comma-separated list below, and callers read the result through the shared static field.
 */
package com.dornelix.tommy.iviviv;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The species names by number, "1" to "151", for Pokemon that have no nickname.
 */
public class Pokedex {

    /**
     * Position fixes the number, since index i becomes key i + 1, so the names must stay in order
     * and none may contain a comma; for example "Ivysaur" sits at index 1 and gets key "2".
     */
    private static final String NAMES = "Bulbasaur,Ivysaur,Venusaur,Charmander,Charmeleon,Charizard,"
            + "Squirtle,Wartortle,Blastoise,Caterpie,Metapod,Butterfree,Weedle,Kakuna,Beedrill,Pidgey,"
            + "Pidgeotto,Pidgeot,Rattata,Raticate,Spearow,Fearow,Ekans,Arbok,Pikachu,Raichu,Sandshrew,"
            + "Sandslash,Nidoran♀,Nidorina,Nidoqueen,Nidoran♂,Nidorino,Nidoking,Clefairy,Clefable,Vulpix,"
            + "Ninetales,Jigglypuff,Wigglytuff,Zubat,Golbat,Oddish,Gloom,Vileplume,Paras,Parasect,Venonat,"
            + "Venomoth,Diglett,Dugtrio,Meowth,Persian,Psyduck,Golduck,Mankey,Primeape,Growlithe,Arcanine,"
            + "Poliwag,Poliwhirl,Poliwrath,Abra,Kadabra,Alakazam,Machop,Machoke,Machamp,Bellsprout,"
            + "Weepinbell,Victreebel,Tentacool,Tentacruel,Geodude,Graveler,Golem,Ponyta,Rapidash,Slowpoke,"
            + "Slowbro,Magnemite,Magneton,Farfetch'd,Doduo,Dodrio,Seel,Dewgong,Grimer,Muk,Shellder,Cloyster,"
            + "Gastly,Haunter,Gengar,Onix,Drowzee,Hypno,Krabby,Kingler,Voltorb,Electrode,Exeggcute,"
            + "Exeggutor,Cubone,Marowak,Hitmonlee,Hitmonchan,Lickitung,Koffing,Weezing,Rhyhorn,Rhydon,"
            + "Chansey,Tangela,Kangaskhan,Horsea,Seadra,Goldeen,Seaking,Staryu,Starmie,Mr. Mime,Scyther,"
            + "Jynx,Electabuzz,Magmar,Pinsir,Tauros,Magikarp,Gyarados,Lapras,Ditto,Eevee,Vaporeon,Jolteon,"
            + "Flareon,Porygon,Omanyte,Omastar,Kabuto,Kabutops,Aerodactyl,Snorlax,Articuno,Zapdos,Moltres,"
            + "Dratini,Dragonair,Dragonite,Mewtwo,Mew";

    /**
     * The static block below fills this before any code can reach it through the class.
     */
    public static JSONObject pokedex = new JSONObject();

    static {
        String[] names = NAMES.split(",");
        for (int i = 0; i < names.length; i++) {
            try {
                pokedex.put("" + (i + 1), names[i]);
            } catch (JSONException e) {
                // A failed put is printed and skipped, so that number is left without a name and
                // class loading goes on.
                e.printStackTrace();
            }
        }
    }
}
