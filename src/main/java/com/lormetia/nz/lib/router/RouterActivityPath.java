/*
 * Route path constants for activities, each a group prefix joined to a page segment, so
 * PAGE_USER_INFO is "/user/USER/USERINFO" and PAGER_MAIN is "/main/Main".
 */
package com.lormetia.nz.lib.router;

public class RouterActivityPath {

    public static class User {
        private static final String USER = "/user";
        public static final String PAGE_USER = USER + "/USER";
        public static final String PAGE_USER_INFO = PAGE_USER + "/USERINFO";
    }

    public static class Main{
        private static final String MAIN = "/main";
        public static final String PAGER_MAIN = MAIN+"/Main";
    }
}
