/*
 * Click handler that sends its fragment's own permission request for CAMERA alone, so the answer
 * arrives in that fragment's onRequestPermissionsResult.
 */
package com.rennerix.ecommerce.konovalov.ui.search.barcode;

import android.Manifest;
import android.view.View;

/**
 * The OK action of the camera rationale: asks for the permission again.
 */
class CameraPermissionClickListener implements View.OnClickListener {

    final ContinuousCaptureFragment fragment;

    CameraPermissionClickListener(ContinuousCaptureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Request code 0 must match the check in onRequestPermissionsResult.
        fragment.requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
    }
}
