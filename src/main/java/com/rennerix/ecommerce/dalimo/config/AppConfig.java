package com.rennerix.ecommerce.dalimo.config;

import b.a.a.c.b.q;
import b.a.a.g.e;

import com.rennerix.ecommerce.dalimo.R;

public class AppConfig {
    public static final e imageOptions = new e()
            .b()
            .b(R.drawable.product_image_default)
            .a(R.drawable.product_image_default)
            .a(q.a);

    public static final class Preferences {
        public static String prefsName = "com.rennerix.mall.shop.preference";
        /**
         * Keys are built once at class load from prefsName, so freezeKey is prefsName plus
         * ".freeze". Reassigning prefsName later leaves the keys unchanged.
         */
        public static String freezeKey = prefsName + ".freeze";
        public static String mainKey = prefsName + ".main";
        public static String perishableKey = prefsName + ".perishable";

        public static int connectTimeout = 2500;
        public static int readTimeout = 2500;

        public static int pageSize = 1200;
    }
}
