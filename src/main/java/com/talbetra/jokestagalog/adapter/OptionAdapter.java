/*
 * Grid of letter option tiles. Each bind sizes the tile to a square from the screen width and
 * hides options already chosen. Options flagged isDisable are made fully transparent and get a
 * click listener that does nothing. Clicks on the other tiles send the letter, its position and
 * its selection state to OptionClickInterface. isDisable on the adapter, or an empty letter,
 * removes the click listener entirely.
 */
package com.talbetra.jokestagalog.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talbetra.jokestagalog.R;
import com.talbetra.jokestagalog.model.OptionModel;
import com.talbetra.jokestagalog.utils.GestureListener;

import java.util.List;

public class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.ViewHolder> {
    private final Activity context;
    private List<OptionModel> stringList;
    /**
     * Set through setOptionsClickListener; each click checks for null, so clicks before it is set
     * do nothing.
     */
    private OptionClickInterface optionClickInterface;
    private boolean isDisable = false;
    private final int resetInTime = 300;
    private final int counter = 0;
    boolean isRunning = false;
    GestureDetector gestureDetector;

    public OptionAdapter(Activity context, List<OptionModel> stringList) {
        this.context = context;
        this.stringList = stringList;

        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    public void setOptionsClickListener(OptionClickInterface optionClickInterface) {
        this.optionClickInterface = optionClickInterface;
    }

    /**
     * Replacing the list rebinds every tile, so new selection and disabled flags show at once.
     */
    public void setStringList(List<OptionModel> stringList) {
        this.stringList = stringList;
        notifyDataSetChanged();
    }

    public void isDisable(boolean isDisable) {
        this.isDisable = isDisable;
        notifyDataSetChanged();
    }

    public boolean isDisabled() {
        return isDisable;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_option, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final OptionModel optionModel = stringList.get(position);
        int width;
        float screenWidth = context.getWindowManager().getDefaultDisplay().getWidth();
        // Eight tiles share 80% of the screen width: on a 1080 px screen, (1080 − 216) / 8 gives
        // 108 px squares. Margins are in raw pixels.
        width = (int) ((screenWidth - screenWidth / 5) / 8);
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(width, width);
        relativeParams.setMargins(10, 20, 10, 10);
        holder.cell.setLayoutParams(relativeParams);

        holder.textView.setVisibility(View.VISIBLE);
        Log.e("stringList===", "---" + stringList.get(position).isSelected);
        // Chosen tiles become INVISIBLE rather than GONE, so they keep their place and the tiles
        // around them do not shift.
        if (!optionModel.isSelected) {
            holder.textView.setVisibility(View.VISIBLE);
            holder.cell.setVisibility(View.VISIBLE);
        } else {
            holder.textView.setVisibility(View.INVISIBLE);
            holder.cell.setVisibility(View.INVISIBLE);
        }

        if (optionModel.isDisable) {
            // Alpha 0 hides a disabled tile while it keeps its space in the grid.
            holder.cell.setAlpha(0f);
        } else {
            holder.textView.setText(null);
            holder.cell.setAlpha(255);
        }

        holder.textView.setText(optionModel.s);
        // A disabled adapter or an empty letter clears the listener, so no earlier bind's listener
        // stays.
        if (!isDisable && !TextUtils.isEmpty(optionModel.s)) {
            if (!optionModel.isDisable) {
                holder.cell.setOnClickListener(view -> {
                            if (optionClickInterface != null){
                                // isSelected is read from the model when the click happens, not
                                // when the tile was bound.
                                optionClickInterface.onOptionClick(optionModel.s, position, optionModel.isSelected);
                            }
                        });
            } else {
                // The no-op listener keeps the tile clickable, but a tap on it sends nothing.
                holder.cell.setOnClickListener(view -> {
                        });
            }
        } else {
            holder.cell.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return stringList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        RelativeLayout cell;

        ViewHolder(View itemView) {
            super(itemView);
            cell = itemView.findViewById(R.id.cell);
            textView = itemView.findViewById(R.id.textView);
        }
    }

     /**
      * id is the adapter position of the tapped tile.
      */
     public interface OptionClickInterface {
        void onOptionClick(String s, int id, boolean isSelected);
    }
}
