// Stand-in for the game's client library, which no registry serves.
package com.pokegoapi.exceptions;

public class InvalidCurrencyException extends Exception {
    public InvalidCurrencyException(String message) {
        super(message);
    }
}
