package com.autonavi.xmgd.user.contentprovider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Convenience definitions for UserProvider
 */
public class User {

    /**
     * Must equal the authority declared for UserProvider, or CONTENT_URI will not resolve to it.
     */
    public static final String AUTHORITY = "com.autonavi.xmgd.user.contentprovider";

    /**
     * These names are baked into the DDL in DatabaseHelper. Renaming one breaks databases already
     * created under the old name.
     */
    public static final class UserColumns implements BaseColumns {

        /**
         * Holds constants only and is never instantiated.
         */
        private UserColumns() {
        }

        public static final String TABLE_NAME = "users";

        /**
         * The content:// style URL for this table
         */
        public static final Uri CONTENT_URI = Uri.parse("content://" + User.AUTHORITY + "/"
                + TABLE_NAME);

        /**
         * The default sort order for this table
         */
        public static final String DEFAULT_SORT_ORDER = "modified DESC";

        /**
         * The username.<P>
         * 类型：TEXT<P>
         */
        public static final String USERNAME = "username";

        /**
         * The userid.<P>
         * 类型：TEXT<P>
         */
        public static final String USERID = "userid";

        /**
         * The sid.<P>
         * 类型：TEXT<P>
         */
        public static final String SID = "sid";

        /**
         * If the user is logged in.<P>
         * Type: INTEGER
         * <P>
         */
        public static final String ISLOGIN = "islogin";

        /**
         * The timestamp for when the user record was created.<P>
         * Type: INTEGER
         * <P>
         */
        public static final String CREATED_DATE = "created";

        /**
         * The timestamp for when the user record was last modified.<P>
         * Type: INTEGER
         * <P>
         */
        public static final String MODIFIED_DATE = "modified";

        /**
         * The uri for my login icon.<P>
         * 类型：TEXT<P>
         */
        public static final String MY_ICON_URI = "my_icon_uri";

        /**
         * The nickname for user.<P>
         * type: TEXT<P>
         */
        public static final String NICKNAME = "nickname";
        /**
         * The mobile no for user.<P>
         * type: TEXT<P>
         */
        public static final String MOBILE = "mobile";
        /**
         * The email for user.<P>
         * type: Text<P>
         */
        public static final String EMAIL = "email";
        /**
         * The headerImage for User.<P>
         * type: TEXT<P>
         */
        public static final String HEADERIMG = "headerimg";
    }
}
