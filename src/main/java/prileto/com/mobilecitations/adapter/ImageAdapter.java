package prileto.com.mobilecitations.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import prileto.com.mobilecitations.R;

/**
 * Thumbnails of the photos of a citation. The first item is the "add a photo" tile: it shows the
 * camera icon and its view is tagged "ADD_IMAGE"; every other item shows its photo with a delete
 * button tagged "DELETE_IMAGE". Taps go to the OnItemClickListener with the tapped view.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageHolder> {

    public static final String ADD_IMAGE = "ADD_IMAGE";
    public static final String DELETE_IMAGE = "DELETE_IMAGE";

    private List<Bitmap> images = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.citation_media_image_item, parent, false);
        return new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(final ImageHolder holder, int position) {
        if (position == 0) {
            holder.image.setImageResource(R.drawable.camera);
            holder.image.setTag(ADD_IMAGE);
            holder.deleteButton.setVisibility(View.GONE);
        } else {
            holder.image.setImageBitmap(images.get(position));
            holder.image.setTag(null);
            holder.deleteButton.setVisibility(View.VISIBLE);
        }

        // The position is read at tap time, since removals shift the items.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, holder.getAdapterPosition());
                }
            }
        };
        holder.image.setOnClickListener(onClickListener);
        holder.deleteButton.setOnClickListener(onClickListener);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public void addImage(Bitmap image) {
        images.add(image);
        notifyItemInserted(images.size() - 1);
    }

    public void removeImage(Bitmap image) {
        int position = images.indexOf(image);
        if (position >= 0) {
            images.remove(position);
            notifyItemRemoved(position);
        }
    }

    public Bitmap getObject(int position) {
        return images.get(position);
    }

    public static class ImageHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public ImageButton deleteButton;

        public ImageHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.citation_media_image);
            deleteButton = (ImageButton) itemView.findViewById(R.id.citation_media_delete_image);
            deleteButton.setTag(DELETE_IMAGE);
        }
    }
}
