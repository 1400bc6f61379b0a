/*
 * Package-private class with no fields or methods.
 */
package com.rennerix.ecommerce.konovalov.ui.promo;

class PromoPlaceholder {
}
