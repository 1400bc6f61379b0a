/*
 * Declares an empty package-private class with no members at all.
 */
package com.rennerix.ecommerce.konovalov.ui.search;

class PlaceholderStub {
}
