/*
 * Holds app-wide constants: one shared Glide RequestOptions for product images, plus preference
 * file and key names and minimum order amounts.
 */
package com.rennerix.ecommerce.dalimo.config;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import com.rennerix.ecommerce.dalimo.R;

public class AppConfig {
    /**
     * Center-crops each image and shows the same default drawable both while loading and on
     * failure; DiskCacheStrategy.ALL keeps both the original and the transformed images on disk.
     */
    public static final RequestOptions imageOptions = new RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.product_image_default)
            .error(R.drawable.product_image_default)
            .diskCacheStrategy(DiskCacheStrategy.ALL);

    public static final class Preferences {
        public static String prefsName = "com.rennerix.mall.shop.preference";
        /**
         * Keys are built from prefsName once, at class initialisation, so reassigning prefsName
         * later leaves these three keys unchanged.
         */
        public static String freezeKey = prefsName + ".freeze";
        public static String mainKey = prefsName + ".main";
        public static String perishableKey = prefsName + ".perishable";

        public static float MIN_FROZEN_TYPES_AMOUNT = 2500;
        public static float MIN_ORDER_AMOUNT = 2500;

        public static float MIN_FRESH_TYPES_AMOUNT = 1200;
    }
}
