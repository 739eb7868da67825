/*
 * Adapter that shows one file name per row and highlights the rows picked by long press.
 * isSelected holds one flag per position, parallel to filesNames; it is padded with false while
 * binding and rebuilt all-false whenever a new list is supplied. Taps and long presses report the
 * row's file name to the registered OnClickListner, and a long press also flips that row's flag
 * and redraws the list.
 */
package com.dratania.scannerview.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dratania.scannerview.R;

import java.util.ArrayList;
import java.util.List;

public class ListeFilesAdapter extends RecyclerView.Adapter<ListeFilesAdapter.ViewHolder> {

    private List<String> filesNames = null;
    private Context context = null;
    private OnClickListner onClickListner = null;
    /**
     * Selection flags indexed by adapter position; they hold no reference to the names, so they
     * must be reset whenever the list changes.
     */
    private List<Boolean> isSelected = null;

    public ListeFilesAdapter(List<String> filesNames, Context context) {
        this.filesNames = filesNames;
        this.context = context;
        this.isSelected = new ArrayList<>();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.file_element_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.fileName.setText(filesNames.get(position));
        // The default background is set first and then replaced below, because recycled views may
        // still carry another row's highlight.
        holder.itemView.setBackground(context.getDrawable(R.drawable.item_bg));
        // Pads the flags with false up to the item count; for three files on first bind this
        // yields [false, false, false], so get(position) is always in range.
        while (isSelected.size() < getItemCount()) {
            isSelected.add(false);
        }
        if (isSelected.get(position)) {
            holder.itemView.setBackground(context.getDrawable(R.drawable.selected_item_bg));
        } else if (!isSelected.get(position)) {
            holder.itemView.setBackground(context.getDrawable(R.drawable.item_bg));
        }
    }


    @Override
    public int getItemCount() {
        // A null list is shown as an empty list rather than failing.
        if (filesNames != null)
            return filesNames.size();
        else return 0;
    }

    /**
     * Replaces the names and resets every flag to false, so after a delete or clear no row stays
     * highlighted.
     */
    public void updateAdapter(List<String> files) {
        filesNames = files;
        unselectItems(files.size());
        notifyDataSetChanged();
    }

    private void unselectItems(int filesSize) {
        isSelected.clear();
        for (int i = 0; i < filesSize; i++) {
            isSelected.add(false);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView fileName = null;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            fileName = itemView.findViewById(R.id.fileNameInList);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickListner.onClick(filesNames.get(getAdapterPosition()));
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // The listener is told first, then the flag is toggled, so the activity's own
                    // selection and the highlight both change on the same press.
                    onClickListner.onLongClick(filesNames.get(getAdapterPosition()));
                    if (isSelected.get(getAdapterPosition())) {
                        isSelected.set(getAdapterPosition(), false);
                    } else {
                        isSelected.set(getAdapterPosition(), true);
                    }
                    // Redraws every row so that the toggled row's new background is shown.
                    notifyDataSetChanged();
                    // Returning true consumes the long press, so no plain click fires after it.
                    return true;
                }
            });
        }
    }

    public void setOnClickListner(OnClickListner onClickListner) {
        this.onClickListner = onClickListner;
    }

    public interface OnClickListner {
        void onClick(String filename);

        void onLongClick(String filename);
    }
}
