package com.rennerix.ecommerce.dalimo.listeners;

/**
 * Marker interface without methods.
 */
public interface Marker
{}
