/*
 * Route path constant for the home fragment: PAGER_HOME is "/home/Home".
 */
package com.lormetia.nz.lib.router;

/**
 *  Fragment路由地址定义类
 * /+group+/+page
 */

public class RouterFragmentPath {

    // HomeFragment路由地址
    public static class Home {
        private static final String HOME = "/home";
        public static final String PAGER_HOME = HOME + "/Home";
    }
}
