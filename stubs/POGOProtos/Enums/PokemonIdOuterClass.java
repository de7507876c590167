// Stand-in for the game's protocol classes, which no registry serves: a species number, one instance
// per number so that they compare with ==.
package POGOProtos.Enums;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PokemonIdOuterClass {

    private PokemonIdOuterClass() {
    }

    public static final class PokemonId {

        private static final Map<Integer, PokemonId> ALL = new ConcurrentHashMap<>();

        private final int number;

        private PokemonId(int number) {
            this.number = number;
        }

        public static PokemonId forNumber(int number) {
            return ALL.computeIfAbsent(number, PokemonId::new);
        }

        public int getNumber() {
            return number;
        }
    }
}
