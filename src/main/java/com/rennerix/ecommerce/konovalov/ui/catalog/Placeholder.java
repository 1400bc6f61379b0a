/*
 * Declares an empty package-private class with no members.
 */
package com.rennerix.ecommerce.konovalov.ui.catalog;

class Placeholder {}
