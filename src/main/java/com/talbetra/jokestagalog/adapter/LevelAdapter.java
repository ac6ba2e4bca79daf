/*
 * Binds one row per progress entry and looks up each row's title by level number through
 * DatabaseAccess. Each row's colours, play button and click are set by its state: the unlocked
 * current level starts the quiz, other unlocked levels open the story, and locked levels show a
 * toast. When the current level equals the total, every row is highlighted and opens its story
 * instead. The activity and the click listener are held through weak references, so a bind or
 * click does nothing once they are gone.
 */
package com.talbetra.jokestagalog.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talbetra.jokestagalog.R;
import com.talbetra.jokestagalog.data.DatabaseAccess;
import com.talbetra.jokestagalog.model.ProgressModel;
import com.talbetra.jokestagalog.model.WordModel;
import com.talbetra.jokestagalog.utils.Constant;

import java.lang.ref.WeakReference;
import java.util.List;

public class LevelAdapter extends RecyclerView.Adapter<LevelAdapter.ViewHolder> {

    DatabaseAccess databaseAccess;
    WordModel wordModel;
    public List<ProgressModel> progressModels;
    private WeakReference<Activity> contextRef;
    /**
     * Overwritten on every bind; it holds only the most recently bound row's level number.
     */
    private int STORY_NO;
    /**
     * Set by setClickListener; bound rows read it directly, so it must be set before the first
     * bind.
     */
    private WeakReference<ItemClick> itemClickRef;

    public LevelAdapter(Activity context, List<ProgressModel> progressModels) {
        this.contextRef = new WeakReference<>(context);
        this.progressModels = progressModels;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Activity context = contextRef.get();
        if (context == null) return null;
        View view = LayoutInflater.from(context).inflate(R.layout.item_level, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        Activity context = contextRef.get();
        if(context == null) return;
        ProgressModel progressModel = progressModels.get(position);
        STORY_NO = progressModel.level_no;
        // setData opens the database, reads the word into the wordModel field and closes it again
        // for every bind. The next lines read that field, so the order matters.
        setData(STORY_NO);
        int id = Constant.getCurrentLevel(context);
        holder.STORY_TITLE.setText(wordModel.title);
        holder.STORY_NO.setText(String.valueOf(STORY_NO));
        ItemClick itemClick = itemClickRef.get();
        // These defaults stand for the solved-row look; the branches below change only the values
        // that differ.
        int bgColor = 0, textColor = Color.GRAY, textColor2 = Color.GRAY, playButtonVisibility = View.GONE;

        if (progressModel.isShow == 1) {
            // If the current story is the latest one
            if (id == progressModels.get(position).level_no) {
                bgColor = Color.parseColor("#fff5d3"); // Light Yellow
                textColor = Color.parseColor("#cd7900"); // Dark Orange
                textColor2 = Color.parseColor("#cd7900");
                // Plays the same pulse animation used on the home screen's start button.
                holder.BTN_PLAY.startAnimation(AnimationUtils.loadAnimation(context, R.anim.play));
                holder.itemView.setOnClickListener(view -> {
                    if (itemClick != null)
                        itemClick.itemClick(progressModels.get(position).level_no);
                });
                playButtonVisibility = View.VISIBLE;
            } else {
                // If the current story has been solved
                textColor = Color.parseColor("#58cc02"); // Green
                holder.itemView.setOnClickListener(view -> {
                    if (itemClick != null)
                        itemClick.showJoke(progressModels.get(position).level_no);
                });
                textColor2 = Color.DKGRAY;
            }
        } else {
            // If the story has not been answered yet
            bgColor = Color.parseColor("#f7f7f7"); // Gray
            holder.itemView.setOnClickListener(view -> {
                if (itemClick != null) {
                    // The listener check means the toast appears only while the activity behind
                    // the listener still exists.
                    Toast.makeText(context, "Please answer Kwago's riddle first.", Toast.LENGTH_SHORT).show();
                }
            });
            textColor = Color.LTGRAY;
            textColor2 = Color.LTGRAY;
        }
        // Runs after the branches and replaces their results. With 20 levels and current level 20,
        // every row, locked ones included, turns orange, opens its story and hides play.
        if (id == Constant.getLevel(context)) {
            bgColor = Color.parseColor("#fff5d3"); // Light Yellow
            textColor = Color.parseColor("#cd7900"); // Dark Orange
            textColor2 = Color.parseColor("#cd7900"); // Dark Orange
            holder.itemView.setOnClickListener(view -> {
                if (itemClick != null)
                    itemClick.showJoke(progressModels.get(position).level_no);
            });
            playButtonVisibility = View.GONE;
        }

        // Applied last and unconditionally, so a recycled holder never keeps colours or play
        // visibility from a previous row.
        holder.cell.setBackgroundColor(bgColor);
        holder.STORY_NO.setTextColor(textColor);
        holder.BTN_PLAY.setVisibility(playButtonVisibility);
        holder.STORY_TITLE.setTextColor(textColor2);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        Button STORY_NO;
        TextView STORY_TITLE;
        Button BTN_PLAY;
        RelativeLayout cell;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
            STORY_NO = itemView.findViewById(R.id.STORY_NO);
            STORY_TITLE = itemView.findViewById(R.id.STORY_TITLE);
            BTN_PLAY = itemView.findViewById(R.id.BTN_PLAY);
            cell = itemView.findViewById(R.id.cell);
        }
    }

    public void setClickListener(ItemClick itemClick) {
        // Only a weak reference is kept; the caller must keep the listener alive itself, which
        // LevelActivity does by being the listener.
        this.itemClickRef = new WeakReference<>(itemClick);
    }

    /**
     * Leaves wordModel unchanged when the activity is gone.
     */
    public void setData(int id) {
        Activity context = contextRef.get();
        if (context == null) return;
        databaseAccess = DatabaseAccess.getInstance(context);
        databaseAccess.open();
        wordModel = databaseAccess.getWordFromId(id);
        databaseAccess.close();
    }
    public interface ItemClick {
        void itemClick(int id);
        void showJoke(int id);
    }

    @Override
    public int getItemCount() {
        return progressModels.size();
    }
}
