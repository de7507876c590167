// Stand-in for the game's client library, which no registry serves.
package com.pokegoapi.exceptions;

public class RemoteServerException extends Exception {
    public RemoteServerException(String message) {
        super(message);
    }
}
