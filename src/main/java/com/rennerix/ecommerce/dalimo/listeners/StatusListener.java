package com.rennerix.ecommerce.dalimo.listeners;

public interface StatusListener
{
     /**
      * Errors and messages each carry a code, while onStatus carries a bare value.
      */
     void onError(String error, int code);
     void onMessage(String text, int code);
     
     void onStatus(int value);
}
