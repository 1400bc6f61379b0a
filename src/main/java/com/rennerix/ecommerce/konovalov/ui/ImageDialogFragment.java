package com.rennerix.ecommerce.konovalov.ui;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.rennerix.ecommerce.dalimo.R;
import com.rennerix.ecommerce.dalimo.config.AppConfig;

/**
 * Фрагмент ImageDialogFragment используется для вывода изображения большого размера
 * на маленьких экранах
 */
public class ImageDialogFragment
        extends DialogFragment {
    /**
     * адрес изображения для вывода
     */
    private String url;

    /**
     * загрузка изображения публикации с сервера
     *
     * @param dialogView вью
     */
    private void loadImage(View dialogView) {
        // The view passed in must contain dialog_image_src. The url is only set in onCreate, so loadImage
        // must not run before onCreate.
        ImageView image = dialogView.findViewById(R.id.dialog_image_src);
        RequestBuilder<Drawable> builder = Glide.with(this).load(url);
        builder.apply(AppConfig.imageOptions);
        builder.into(image);
    }

    /**
     * создание нового экземпляра
     *
     * @param url Url вывода изображения в представлении
     * @return новый фрагмент
     */
    public static ImageDialogFragment newInstance(String url) {
        Bundle args = new Bundle();
        // This key must match the one read back in onCreate, or url stays null.
        args.putString("com.example.catalog.ui.EXTRA.URL", url);

        ImageDialogFragment fragment = new ImageDialogFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Создается представление фрагмента
     *
     * @param inflater           инфлятер - набор инструментов обеспечения доступа
     * @param container          группа вывода
     * @param savedInstanceState переданное состояние
     * @return созданное представление
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_image, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable
            Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // On large layouts the inline view gets no image. Only smaller screens load it here.
        boolean isTablet = getResources().getBoolean(R.bool.large_layout);
        if (!isTablet)
            loadImage(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments may be absent. In that case url keeps its earlier value, which is null for a
        // new fragment.
        if (getArguments() != null)
            url = getArguments().getString("com.example.catalog.ui.EXTRA.URL");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dialogBuilder;

        // The dialog inflates its own copy of the layout and always loads the image into it,
        // whatever onViewCreated does.
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_image, null);
        loadImage(dialogView);
        dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setView(dialogView);

        return dialogBuilder.create();
    }
}
