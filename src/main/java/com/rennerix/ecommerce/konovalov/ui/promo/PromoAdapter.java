/*
 * Binds a list of Promo objects to rows of a RecyclerView. Each row is inflated from promo_item,
 * and its views are looked up once in PromoViewHolder.bind. onBindViewHolder then fills the title,
 * description and image for the promo at that position. The list is replaced whole through
 * setPromos, which triggers a full refresh, and while the list is null the adapter reports no
 * rows.
 */
package com.rennerix.ecommerce.konovalov.ui.promo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennerix.ecommerce.dalimo.R;
import com.rennerix.ecommerce.konovalov.model.primitives.Promo;

import java.util.ArrayList;

public class PromoAdapter extends RecyclerView.Adapter<PromoAdapter.PromoViewHolder> {

    private ArrayList<Promo> promos;

    private final Context context;

    public PromoAdapter(Context context){
        // Only the application context is kept, so the adapter holds no reference to the activity;
        // Glide image loads use this context.
        this.context = context.getApplicationContext();
    }

    @Override
    public PromoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.promo_item, viewGroup, false);
        return PromoViewHolder.bind(view);
    }

    @Override
    public void onBindViewHolder(PromoViewHolder holder, int position) {
        // promos cannot be null here, because getItemCount reports zero rows while it is null.
        Promo promo = promos.get(position);

        holder.setTitle(promo.getTitle());
        holder.setDescription(promo.getDesc());
        holder.loadImage(promo.getImageUrl(), context);
    }

    public long getItemId(int position) {
        return super.getItemId(position);
    }

    public int getItemCount() {
        return promos == null ? 0 : promos.size();
    }

    public ArrayList<Promo> getPromos() { return promos; }

    /**
     * The list is held by reference; getPromos returns this same object, and ItemClickListener
     * indexes it by row position.
     */
    public void setPromos(ArrayList<Promo> promos) {
        this.promos = promos;
        notifyDataSetChanged();
    }

    public static class PromoViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView title;
        private TextView description;

        private PromoViewHolder(View itemView, ImageView img, TextView title, TextView desc) {
            super(itemView);
            image = img;
            this.title = title;
            description = desc;
        }

        public void setDescription(String charSequence) {
            description.setText(charSequence);
        }

        public void loadImage(String url, Context context){
            com.bumptech.glide.Glide.with(context)
                    .load(url)
                    .into(image);
        }

        public void setTitle(String charSequence) {
            title.setText(charSequence);
        }

        /**
         * Resolves the three child views once per inflated row, so binding does not search the
         * view tree again.
         */
        public static PromoViewHolder bind(View view){
            ImageView imageView = view.findViewById(R.id.item_promo_image);
            TextView titleView = view.findViewById(R.id.item_promo_title);
            TextView descView = view.findViewById(R.id.item_promo_description);

            return new PromoViewHolder(view, imageView, titleView, descView);
        }
    }
}
