// Stand-in for the game's protocol classes, which no registry serves: a move, known by its name.
package POGOProtos.Enums;

public final class PokemonMoveOuterClass {

    private PokemonMoveOuterClass() {
    }

    public static final class PokemonMove {

        private final String name;

        public PokemonMove(String name) {
            this.name = name;
        }

        /** The enum value's descriptor, which here is the move itself. */
        public PokemonMove getValueDescriptor() {
            return this;
        }

        public String getName() {
            return name;
        }
    }
}
