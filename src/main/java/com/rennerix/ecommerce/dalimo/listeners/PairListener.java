package com.rennerix.ecommerce.dalimo.listeners;

/**
 * String and integer pairs arrive through separate callbacks: name/id and code/id.
 */
public interface PairListener
{
    void onStringPair(String name, String id);
    void onIntPair(int code, int id);
}
