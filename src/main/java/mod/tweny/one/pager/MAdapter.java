/*
 * Shows a list of cards, each filled from one RecycleModel. A card has a header, a description, a
 * picture loaded from the app's assets, and a crown icon whose drawable depends on the model's
 * flag. The adapter keeps the caller's list and reads it by position, so changes to that list
 * appear only after the caller notifies the adapter. Each holder sends taps on the card and on the
 * crown container to the TouchListener passed to the constructor, along with the item's current
 * adapter position.
 */
package mod.tweny.one.pager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.InputStream;
import java.util.ArrayList;

import mod.tweny.one.R;

public class MAdapter extends RecyclerView.Adapter<MAdapter.MHolder> {
    private Context context;
    /**
     * Held by reference, not copied; getItemCount and binding read it directly each time.
     */
    private ArrayList<RecycleModel> mRecyclerModel;
    /**
     * May be null; both click handlers check for that before calling it.
     */
    private TouchListener touchListener;

    /**
     * Plain data for one card; mainImage is a file name inside the asset folder used in
     * onBindViewHolder, not a resource id.
     */
    public static class RecycleModel {
        private String description;
        private boolean hasCrown;
        private String header;
        private String mainImage;

        public String getMainImage() {
            return this.mainImage;
        }

        public void setMainImage(String mainImage) {
            this.mainImage = mainImage;
        }

        public String getHeader() {
            return this.header;
        }

        public void setHeader(String header) {
            this.header = header;
        }

        public String getDescription() {
            return this.description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public boolean getHasCrown() {
            return this.hasCrown;
        }

        public void setHasCrown(boolean hasCrown) {
            this.hasCrown = hasCrown;
        }
    }

    /**
     * Both methods receive the adapter position of the tapped item, already checked against
     * NO_POSITION.
     */
    public interface TouchListener {
        void onCardTouch(int i);

        void onCrownTouch(int i);
    }

    public MAdapter(Context context, ArrayList<RecycleModel> mRecyclerModel, TouchListener onTouchListener) {
        this.context = context;
        this.mRecyclerModel = mRecyclerModel;
        this.touchListener = onTouchListener;
    }

    @Override
    public MHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView adds the view itself; the holder is given the
        // adapter's listener.
        return new MHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_list_item, parent, false), this.touchListener);
    }

    @Override
    public void onBindViewHolder(MHolder holder, int position) {
        try {
            holder.header.setText(this.mRecyclerModel.get(position).getHeader());
            holder.description.setText(this.mRecyclerModel.get(position).getDescription());
            // The path is the folder prefix plus the model's file name, e.g. a mainImage of
            // "a.png" opens "mul11e/a.png". A missing file throws here, and the catch leaves the
            // header and description already set while the picture and crown keep what the
            // recycled view last showed.
            InputStream image = this.context.getAssets().open("mul11e/" + this.mRecyclerModel.get(position).getMainImage());
            holder.fliMainImg.setImageDrawable(Drawable.createFromStream(image, null));
            // The stream is closed only after decoding; if decoding throws, this line is skipped.
            image.close();
            if (this.mRecyclerModel.get(position).getHasCrown()) {
                // The crown drawables are looked up by name at runtime, so they must exist under
                // exactly these names in the drawable resources.
                holder.fliCrownImg.setImageResource(this.context.getResources().getIdentifier("ic_crown_active", "drawable", this.context.getPackageName()));
            } else {
                holder.fliCrownImg.setImageResource(this.context.getResources().getIdentifier("ic_crown_notactive", "drawable", this.context.getPackageName()));
            }
        } catch (Exception e) {
            // Failures are only printed, so a broken item still appears with partial content.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return this.mRecyclerModel.size();
    }

    class MHolder extends RecyclerView.ViewHolder implements TouchListener {
        RelativeLayout cardView;
        Context context;
        TextView description;
        RelativeLayout fliCrownImgContainer;
        ImageView fliMainImg;
        TextView header;
        TouchListener onItemTouchListener;
        ImageView fliCrownImg;

        public MHolder(View itemView, final TouchListener listener) {
            super(itemView);
            this.cardView = itemView.findViewById(R.id.cardView0);
            this.fliMainImg = itemView.findViewById(R.id.fli_main_img);
            this.fliCrownImg = itemView.findViewById(R.id.fli_crown_img);
            this.fliCrownImgContainer = itemView.findViewById(R.id.fli_crown_img_container);
            this.header = itemView.findViewById(R.id.fli_header_txt);
            this.description = itemView.findViewById(R.id.fli_main_txt);
            this.context = itemView.getContext();

            this.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is read at tap time, not at bind time, so it follows
                        // inserts and moves. NO_POSITION means the item is being removed or layout
                        // is pending, and the tap is dropped.
                        int adapterPosition = MHolder.this.getAdapterPosition();
                        if (adapterPosition != RecyclerView.NO_POSITION) {
                            listener.onCardTouch(adapterPosition);
                        }
                    }
                }
            });

            // Taps on the crown container report onCrownTouch, with the same null and position
            // checks as the card.
            this.fliCrownImgContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int adapterPosition = MHolder.this.getAdapterPosition();
                        if (adapterPosition != RecyclerView.NO_POSITION) {
                            listener.onCrownTouch(adapterPosition);
                        }
                    }
                }
            });
        }

        @Override
        public void onCardTouch(int position) {
            this.onItemTouchListener.onCardTouch(getAdapterPosition());
        }

        @Override
        public void onCrownTouch(int position) {

        }
    }
}
