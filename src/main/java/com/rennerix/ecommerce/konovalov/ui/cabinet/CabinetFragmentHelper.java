/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.rennerix.ecommerce.konovalov.ui.cabinet;

class CabinetFragmentHelper {
}
