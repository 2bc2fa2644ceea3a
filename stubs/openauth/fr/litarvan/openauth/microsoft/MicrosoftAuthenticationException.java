// Stand-in for the Microsoft sign-in client library, which no reachable registry serves (see README).
package fr.litarvan.openauth.microsoft;

public class MicrosoftAuthenticationException extends Exception {

    public MicrosoftAuthenticationException(String message) {
        super(message);
    }

    public MicrosoftAuthenticationException(Throwable cause) {
        super(cause);
    }
}
