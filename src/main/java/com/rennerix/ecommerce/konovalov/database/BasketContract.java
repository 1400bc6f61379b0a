/*
 * Declares an empty abstract class holding no constants or members.
 */
package com.rennerix.ecommerce.konovalov.database;

public abstract class BasketContract {
}
