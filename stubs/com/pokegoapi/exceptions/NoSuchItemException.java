// Stand-in for the game's client library, which no registry serves.
package com.pokegoapi.exceptions;

public class NoSuchItemException extends Exception {
    public NoSuchItemException(String message) {
        super(message);
    }
}
