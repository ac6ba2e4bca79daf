/*
 * Shows a short-lived reward dialog with a gem count, plays a sound and spins the gem image, then
 * closes either on a tap or after a delay. The tap path closes the dialog and calls the optional
 * callback, while the timed path only closes it, so the callback runs only when the user taps. The
 * coin check reads the stored balance through Constant.
 */
package com.talbetra.jokestagalog.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbetra.jokestagalog.R;
import com.talbetra.jokestagalog.utils.AdVideoInterface;
import com.talbetra.jokestagalog.utils.Constant;

import java.util.Objects;

public class ConstantDialog {

    /**
     * Returns true when the stored balance covers the cost; with 10 coins, a cost of 4 passes and
     * a cost of 11 fails.
     */
    public static boolean isCoinsAvailable(Activity activity, int coin){
        return Constant.getCoins(activity) >= coin && Constant.getCoins(activity) - coin >= 0;
    }

    public static void showGetLivesDialogs(Activity activity, int lives, AdVideoInterface lifeCountCallback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View dialogLayout = LayoutInflater.from(activity).inflate(R.layout.dialog_judge, null);
        builder.setView(dialogLayout);
        RelativeLayout rlMain = dialogLayout.findViewById(R.id.judge_dialog);
        ImageView ivGem = dialogLayout.findViewById(R.id.dialog_image);
        TextView tvGem = dialogLayout.findViewById(R.id.dialog_text);
        String gemLabel = "Gems";
        // Counts below two use the singular label, so 0 and 1 read Gem while 2 and up read Gems.
        if(lives < 2){
            gemLabel = "Gem";
        }
        tvGem.setText(Constant.getTextString(activity.getString(R.string.space) + (lives) + activity.getString(R.string.space) + gemLabel));
        final AlertDialog ad = builder.create();
        ad.show();
        ad.setCancelable(true);
        // The transparent window background leaves only the inflated layout's own drawing visible.
        Objects.requireNonNull(ad.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        Constant.sound(activity, "gem");
        Animation animationRotate = AnimationUtils.loadAnimation(activity.getApplicationContext(),R.anim.rotate);
        ivGem.setAnimation(animationRotate);
        Handler handler = new Handler();
        // The dialog closes by itself 4 seconds after showing, even if nobody taps it, unless the
        // activity is destroyed by then.
        handler.postDelayed(() -> {
            // A destroyed activity's windows are gone, and dismissing its dialog would throw.
            if (activity.isDestroyed()) {
                return;
            }
            ad.dismiss();
            Animation slideUp = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.anim_scale_out);
            rlMain.startAnimation(slideUp);
        }, 4000);
        // The dialog is dismissed before the callback runs; when the callback is null, a tap just
        // closes the dialog.
        rlMain.setOnClickListener(v -> {
            ad.dismiss();
            if(lifeCountCallback != null) {
                lifeCountCallback.getLivesClick();
            }
        });
    }

}
