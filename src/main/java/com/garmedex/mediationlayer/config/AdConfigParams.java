/*
 * Holds ad settings made through a fluent builder that starts with sound on and a user from an
 * empty user builder; each setter replaces one value and returns the builder for chaining, and
 * build copies both values into a params object that offers only getters.
 */
package com.garmedex.mediationlayer.config;

public class AdConfigParams {

    private boolean sound;
    private User gameUser;

    private AdConfigParams(AdConfigParamsBuilder builder) {
        this.sound = builder.sound;
        this.gameUser = builder.gameUser;
    }

    public boolean getSound() {
        return sound;
    }

    public User getGameUser() {
        return gameUser;
    }

    public static class AdConfigParamsBuilder {

        private boolean sound = true;
        private User gameUser = new User.UserBuilder().build();

        public AdConfigParamsBuilder sound(boolean sound) {
            this.sound = sound;
            return this;
        }

        public AdConfigParamsBuilder gameUser(User gameUser) {
            // A null user is kept as given, since nothing here puts the default back.
            this.gameUser = gameUser;
            return this;
        }

        public AdConfigParams build() {
            return new AdConfigParams(this);
        }
    }
}
