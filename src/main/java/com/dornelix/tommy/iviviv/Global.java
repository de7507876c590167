/*
 * Mutable static fields shared by the whole process; LoginActivity stores its logged-in client in
 * go.
 */
package com.dornelix.tommy.iviviv;

import com.pokegoapi.api.PokemonGo;
import com.pokegoapi.api.inventory.Inventories;

public class Global {

    public static PokemonGo go;
    public static Inventories inventories;
    public static Long uniqueId;

    public static int loadCount = 0;

    public static boolean adsShown = false;

}
