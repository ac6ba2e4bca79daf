/*
 * Grid of answer slots, each showing its FillModel's letter. The slot at selected_position shows a
 * border, and hint or reveal mode swaps every slot's background for a highlight ring, with reveal
 * mode also shaking each cell in a loop. Taps go through FillItemClick, as fill events for empty
 * slots and unfill events for filled ones, unless the adapter is disabled. Each setter stores its
 * value and then calls notifyDataSetChanged, so every slot rebinds with the new state.
 */
package com.talbetra.jokestagalog.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talbetra.jokestagalog.R;
import com.talbetra.jokestagalog.model.FillModel;

import java.util.List;

public class FillAdapter extends RecyclerView.Adapter<FillAdapter.ViewHolder> {

    private final Activity context;
    private List<FillModel> stringList;
    /**
     * All three flags are read only at bind time, which is why each setter rebinds everything.
     */
    private boolean isDisable = false, isHintShow = false, isRevelLetter = false;
    /**
     * Starts at 0, so the first slot is bordered until setSelectionItem is called.
     */
    private int selected_position;
    private FillItemClick fillItemClick;

    public FillAdapter(Activity context, List<FillModel> stringList) {
        this.context = context;
        this.stringList = stringList;
    }

    public void setSelectionItem(int selectionItem) {
        this.selected_position = selectionItem;
        notifyDataSetChanged();
    }

    public void setStringList(List<FillModel> stringList) {
        this.stringList = stringList;
        notifyDataSetChanged();
    }

    public void isRevelLetter(boolean isRevel) {
        this.isRevelLetter = isRevel;
        notifyDataSetChanged();
    }

    public void isHint(boolean isHint) {
        this.isHintShow = isHint;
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
        View view = LayoutInflater.from(context).inflate(R.layout.item_fill, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.textView.setVisibility(View.VISIBLE);
        holder.textView.setText(stringList.get(position).s);
        // Only one slot gets the border, because all other positions take the GONE branch on the
        // same rebind.
        if (selected_position == position) {
            holder.border_view.setVisibility(View.VISIBLE);
        } else {
            holder.border_view.setVisibility(View.GONE);
        }
        // Hint and reveal share the same styling; the only difference is the shake loop below.
        if (isHintShow || isRevelLetter) {
            holder.textView.setTextColor(Color.BLACK);
            holder.cell.setBackgroundColor(Color.WHITE);
            holder.cell.setBackground(ContextCompat.getDrawable(context, R.drawable.ring_highlight));
        } else {
            holder.textView.setTextColor(Color.BLACK);
            holder.cell.setBackground(ContextCompat.getDrawable(context, R.drawable.dot));
        }
        // Restarting the same animation when it ends makes the shake loop while reveal mode is on.
        if (isRevelLetter) {
            final Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
            holder.cell.startAnimation(shake);
            shake.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The flag is checked again on each end, so turning reveal off stops the loop
                    // after the current shake.
                    if (isRevelLetter) holder.cell.startAnimation(animation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }

        // While the adapter is disabled the listener is cleared, so no earlier bind's listener stays.
        if (!isDisable) {
            // Whether a slot counts as empty is decided from the text just set from the model, so
            // an empty string leads to a fill event.
            if (holder.textView.getText().toString().equals("")) {
                holder.textView.setOnClickListener(view -> {
                    if (fillItemClick != null) {
                        // Passes the reveal flag so the listener can treat a tap in reveal mode
                        // differently.
                        fillItemClick.onFillItemClick(position, isRevelLetter);
                    }
                });
            } else {
                holder.textView.setOnClickListener(v -> {
                    if (fillItemClick != null) {
                        // The text is read from the view at click time. The model's own position
                        // field is sent as modelPosition, next to the slot index.
                        fillItemClick.onUnFillItemClick(position, holder.textView.getText().toString(), stringList.get(position).position);
                    }
                });
            }
        } else {
            holder.textView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // The slot count follows the list's size, which setStringList can replace.
        return stringList.size();
    }

    public void setFillListener(FillItemClick fillItemClickListener) {
        this.fillItemClick = fillItemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView, border_view;
        RelativeLayout cell;

        ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
            border_view = itemView.findViewById(R.id.border_view);
            // The cell comes from the cardView id in item_fill.
            cell = itemView.findViewById(R.id.cardView);
        }
    }

    public interface FillItemClick {
        void onFillItemClick(int position, boolean isRevelLetter);
        void onUnFillItemClick(int position, String value, int modelPosition);
        void onFillDoubleClick(int position, String value, int modelPosition);
    }
}
