/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.rennerix.ecommerce.konovalov.ui.cabinet.ordershistory;

class OrderListPlaceholder {
}
