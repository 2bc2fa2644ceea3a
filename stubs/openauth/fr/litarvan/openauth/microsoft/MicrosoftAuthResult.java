// Stand-in for the Microsoft sign-in client library, which no reachable registry serves (see README).
package fr.litarvan.openauth.microsoft;

/**
 * Holds a player profile and two tokens, all fixed at construction; the package-private
 * constructors mean only code in this package can create one.
 */
public class MicrosoftAuthResult {

    /** The signed-in player's game profile. */
    public static class Profile {
        private final String name;
        private final String id;

        Profile(String name, String id) {
            this.name = name;
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }
    }

    private final Profile profile;
    private final String accessToken;
    private final String refreshToken;

    MicrosoftAuthResult(Profile profile, String accessToken, String refreshToken) {
        this.profile = profile;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }

    public Profile getProfile() {
        return profile;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
