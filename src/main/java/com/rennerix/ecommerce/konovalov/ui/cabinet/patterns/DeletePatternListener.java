/*
 * Handles the Yes button of the pattern delete dialog. It finds the pattern by id in the
 * fragment's current list, removes it from that list and from the local database, refreshes the
 * adapter, and then sends a request for the same template to the server. The request is created
 * with type 1, which PatternsFragment.onSuccess and onFailure match to report the result.
 */
package com.rennerix.ecommerce.konovalov.ui.cabinet.patterns;

import android.content.DialogInterface;

import com.rennerix.ecommerce.konovalov.auth.AuthManager;
import com.rennerix.ecommerce.konovalov.model.primitives.Pattern;
import com.rennerix.ecommerce.konovalov.network.HttpClient;

/**
 * Обработчик удаления шаблона
 */
class DeletePatternListener implements DialogInterface.OnClickListener{
    final PatternsFragment fragment;
    final Pattern pattern;

    DeletePatternListener(PatternsFragment fragment, Pattern pattern){
        this.fragment = fragment;
        this.pattern = pattern;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i){
        for (int j=0; j<fragment.patterns.size(); j++){
            Pattern b = fragment.patterns.get(j);
            // Matches by id rather than by reference, because onLoadFinished may have replaced the
            // fragment's list after the dialog opened.
            if (b.getId() == pattern.getId()){
                fragment.patterns.remove(j);
                PatternRepository.deletePattern(fragment.databaseHelper.getWritableDatabase(), pattern.getId());
                fragment.adapter.setItems(fragment.patterns);
                fragment.adapter.notifyDataSetChanged();

                fragment.showLoading(true);

                fragment.apiRequest = new HttpClient(fragment, 1);
                fragment.apiRequest.addHeader("Authorization", "Bearer " + AuthManager.getInstance().getAuthData().getToken());
                fragment.apiRequest.reset();

                // The address is the base address followed by clients/{consignee
                // id}/templates/{pattern id}.
                String requestUrl = String.format("%sclients/%d/templates/%d", "https://api.shop.example/api/v1/", fragment.consignee.id(), pattern.getId());
                fragment.apiRequest.send(requestUrl);
            }
        }
        dialogInterface.dismiss();
    }
}
