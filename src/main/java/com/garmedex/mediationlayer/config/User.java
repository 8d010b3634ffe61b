package com.garmedex.mediationlayer.config;

/**
 * The game's user, handed to the ads in {@link AdConfigParams}.
 */
public class User {

    private User(UserBuilder builder) {
    }

    public static class UserBuilder {

        public User build() {
            return new User(this);
        }
    }
}
