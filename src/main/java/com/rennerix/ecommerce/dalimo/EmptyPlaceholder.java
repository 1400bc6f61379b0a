/*
 * Declares a package-private class with no declared members.
 */
package com.rennerix.ecommerce.dalimo;

class EmptyPlaceholder {
}
