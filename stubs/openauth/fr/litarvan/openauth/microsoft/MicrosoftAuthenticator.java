// Stand-in for the Microsoft sign-in client library, which no reachable registry serves (see README).
// No service is asked: an address holding "@" with a non-empty password signs in, and the refresh
// token carries the address with a digest, so a later start can sign the same account in again.
package fr.litarvan.openauth.microsoft;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HexFormat;
import java.util.UUID;

public class MicrosoftAuthenticator {

    private static final String SECRET = "openauth-stand-in";

    public MicrosoftAuthResult loginWithCredentials(String email, String password) throws MicrosoftAuthenticationException {
        if (email == null || !email.contains("@") || password == null || password.isEmpty())
            throw new MicrosoftAuthenticationException("Invalid credentials");
        return result(email);
    }

    public MicrosoftAuthResult loginWithRefreshToken(String refreshToken) throws MicrosoftAuthenticationException {
        String[] parts = refreshToken == null ? new String[0] : refreshToken.split("\\.");
        if (parts.length == 2) {
            try {
                String email = new String(Base64.getUrlDecoder().decode(parts[0]), StandardCharsets.UTF_8);
                if (digest(email).equals(parts[1]))
                    return result(email);
            } catch (IllegalArgumentException ignored) {
                // not a token issued here
            }
        }
        throw new MicrosoftAuthenticationException("Invalid refresh token");
    }

    private MicrosoftAuthResult result(String email) {
        String name = email.substring(0, email.indexOf('@'));
        String id = UUID.nameUUIDFromBytes(email.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        String refreshToken = Base64.getUrlEncoder().withoutPadding().encodeToString(email.getBytes(StandardCharsets.UTF_8))
                + "." + digest(email);
        return new MicrosoftAuthResult(new MicrosoftAuthResult.Profile(name, id), UUID.randomUUID().toString(), refreshToken);
    }

    private static String digest(String email) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest((SECRET + email).getBytes(StandardCharsets.UTF_8));
            return HexFormat.of().formatHex(hash);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
