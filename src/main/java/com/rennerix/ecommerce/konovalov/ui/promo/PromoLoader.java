package com.rennerix.ecommerce.konovalov.ui.promo;

import android.content.Context;

import com.rennerix.ecommerce.konovalov.AppUtils;
import com.rennerix.ecommerce.konovalov.model.primitives.Promo;

import java.util.ArrayList;

public class PromoLoader extends a.l.b.a_2<ArrayList<Promo>> {
    private static final String TAG = "g";

    private final String url;

    public PromoLoader(Context context, String url){
        super(context);

        this.url = url;
    }

    @Override
    protected void m() {
        super.m();

        e();
    }

    @Override
    protected void n() {
        b();
    }

    @Override
    public ArrayList<Promo> u() {
        ArrayList<Promo> result = null;
        try {
            result = PromoApi.loadPromos(url);
        } catch (Exception e){
            AppUtils.logError(TAG, "Failed to fetch promo data: " + e.toString());
        }

        return result;
    }
}
