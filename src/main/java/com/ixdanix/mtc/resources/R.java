package com.ixdanix.mtc.resources;

/**
 * Define a number of constants that each represent an individual resource.
 */
public final class R
{
    private R() {}

    /** Define a number of constants that each represent an individual string.
    * */
    public static final class string
    {
        private string() {}

        public static final int ace = 2131427328;
        public static final int app_id = 2131427330;
        public static final int berserker = 2131427334;
        public static final int bulldozer = 2131427335;
        public static final int champion = 2131427337;
        public static final int decuman = 2131427359;
        public static final int flipper = 2131427363;
        public static final int ga_trackingId = 2131427364;
        public static final int hunter = 2131427366;
        public static final int juggernaut = 2131427368;
        public static final int junior_mechanic = 2131427369;
        public static final int leaderboard_highscore = 2131427370;
        public static final int leaderboard_kills = 2131427371;
        public static final int magnat = 2131427372;
        public static final int road_roller = 2131427379;
        public static final int rocketeer = 2131427380;
        public static final int senior_mechanic = 2131427388;
        public static final int smart_localization_presence = 2131427393;
        public static final int strongman = 2131427395;
        public static final int survivor = 2131427396;
        public static final int trainee_mechanic = 2131427405;
        public static final int unstoppable = 2131427406;
        public static final int valiant = 2131427407;
    }



    /**
     * Defines values for specific parts of Google Play services.
     *
     */

    public static final class integer {
        private integer() {}
        public static final int google_play_services_version = 2131165186;
    }

    /**
     * Define a number of constants that each represent an individual drawable.
     */
    public static final class drawable
    {
        private drawable() {}

        public static final int app_icon = 2131034124;
        public static final int ic_background = 2131034159;
        public static final int ic_foreground = 2131034160;
        public static final int notify_icon_small = 2131034179;
        public static final int privacy_policy_landscape_custom = 2131034182;
    }

    /**
     * Defines values for specific parts of Google Analytics integration.
     *
     */
    public static final class bool {
        private bool() {}
        public static final int ga_autoActivityTracking = 2130837504;
        public static final int ga_reportUncaughtExceptions = 2130837505;
    }

    /**
     * Define a number of constants that each represent an individual xml file.
     */
    public static final class xml {
        private xml() {}
        public static final int file_paths = 2131623936;
    }

    /**
     * Define a number of constants that each represent an individual raw file source.
     */
    public static final class raw{
        private raw() {}
        public static final int notification = 2131361792;
    }

}
