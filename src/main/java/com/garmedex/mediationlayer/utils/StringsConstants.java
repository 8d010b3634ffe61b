/*
 * Text constants grouped into nested classes by use: error messages, pieces of a Kinesis Firehose
 * PutRecord request, user-facing and log text, debug prefixes, and preference keys. Every member
 * is a compile-time String constant, so its value is inlined where it is used.
 */
package com.garmedex.mediationlayer.utils;

public final class StringsConstants {

    /**
     * The private constructor stops anyone from creating an instance of this constants-only class.
     */
    private StringsConstants() { }

    /**
     * The nested classes are inner classes, which Java allows here because they hold only
     * compile-time constants; no instance of them is ever needed.
     */
    public final class ERROR {
        public static final String PREFIX = "Error: ";
        public static final String UNKNOWN_ERROR = "Service unavailable";
        public static final String NO_ADS = "No ads available";
        public static final String UNSUCCESSFUL = "Unsuccessful";
        public static final String NO_DEPENDENCIES = "Unresolved dependencies";

        /**
         * These four have package access, so only classes in this utils package, such as
         * PreConditions, can read them.
         */
        static final String NULL_PARAMS = "One or more arguments are NULL";
        static final String NO_CONTEXT = "Context must be NOT null";
        static final String NO_ID = "id cannot be empty";
        static final String NO_DEFAULT_MEDIATION = "missing dependency. Please refer to Documentation";
        public static final String MOCKING_FILE_ERROR = "Error while loading the mocking file";

    }

    public final class AWS {

        /**
         * The [VERSION] token is kept as literal text in this constant; nothing in this class
         * substitutes it.
         */
        public static final String AMZ_TARGET = "Firehose_[VERSION].PutRecord";
        /**
         * The JSON 1.1 content type, used as the value for the header named by CONTENT_HEADER.
         */
        public static final String CONTENT_TYPE = "application/x-amz-json-1.1";
        public static final String HOST = "firehose.eu-west-1.amazonaws.com";
        public static final String METHOD = "POST";
        public static final String CODIFICATION = "UTF-8";
        public static final String SERVICE = "firehose";
        /**
         * A request-body template with literal [STREAM] and [DATA] tokens. In the Firehose
         * PutRecord API the Data field carries a base64-encoded blob.
         */
        public static final String BODY = "{\"DeliveryStreamName\": \"[STREAM]\"," +
                "\"Record\": {\"Data\": \"[DATA]\"}}";
        public static final String CONTENT_HEADER = "Content-Type";
        public static final String HOST_HEADER = "host";
        public static final String TARGET_HEADER = "X-Amz-Target";
    }

    public final class TEXT {
        public static final String MIXED_ON = "Inter-video mode ON";
        public static final String NOT_INITIALIZED = "GarmeDexMediation hasn't been initialized yet";
        public static final String ALREADY_INITIALIZED = "GarmeDexMediation is already initialized";
        public static final String PLACEMENT_INITIALIZED = "GarmeDexMediation is already initialized, add the placements before";
        public static final String VERSION = "GarmeDexMediation version %1$s";

        public static final String DEFAULT_UUID = "";
        /**
         * These are plain field names; no credential values appear in this class.
         */
        public static final String CRD = "credentials";
        public static final String KEY = "key";
        public static final String SC = "secret";
        public static final String REGION = "region";
        public static final String DSN = "DeliveryStreamName";

        public static final String DIALOG_OK = "Yes";
        public static final String DIALOG_KO = "No";
        /**
         * The blank-line escapes split the text into paragraphs, and the web address inside it is
         * turned into a clickable link by UserConsent's dialog.
         */
        public static final String DIALOG_CONSENT = "The personal data that Example Studio collects will be treated with the purpose of sending you ads suitable to your interests. Your data will not be disclosed to third parties without prior consent. \n\nYou can exercise your right of access, rectification, deletion and opposition, among others. For more information, including the data we collect, please visit our Privacy Policy:\n\nhttps://privacy.example/privacy\n\nI have read and understood Example Studio's privacy policy and consent to the collection, storage and processing of my personal data.";


    }

    public final class DEBUG {
        public static final String AVAILABLE = "Available:";
        public static final String LOAD = "Load:";
        public static final String INIT = "Init:";
        public static final String SHOW = "Show:";
        public static final String CLICK = "Click:";
        public static final String REWARD = "Reward:";
        public static final String CLOSE = "Close:";
        public static final String HIDE = "Hide:";
        public static final String FETCHING = "Fetching";

        /**
         * Unlike ERROR.NO_DEPENDENCIES, this one ends with a colon and a space so that appended
         * text reads as a list.
         */
        public static final String NO_DEPENDENCIES = "Unresolved dependencies: ";
    }

    /**
     * USER is the one key that getStringValue exempts from its fallback. CONSENT is written by
     * UserConsent.setUserConsent as "1" or "0".
     */
    public final class PREFS {
        public static final String USER = "lmluser_id";
        public static final String LAT = "lat";
        public static final String CONSENT = "info_consent";
        public static final String CONSENT_STORED = "info_consent_before";
    }


}
