/*
 * Declares an empty package-private class that has no fields or methods.
 */
package com.rennerix.ecommerce.konovalov.ui.search;

class EmptyStub {
}
