package com.misavan.sportmediapoc.info;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.misavan.sportmediapoc.MainActivity;
import com.misavan.sportmediapoc.R;

/**
 * The first page of the info pager: the game information for the second the live video is at,
 * and the more-information part.
 */
public class FirstFragment extends Fragment {
    /**
     * The page that the pager made last; the activity reaches it through getInstance.
     */
    private static FirstFragment instance;

    private TextView tvInfoScore;
    private View llMoreInfo;
    private int infoSec = 0;

    public FirstFragment() {
        instance = this;
    }

    public static FirstFragment getInstance() {
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.info_first, container, false);
        tvInfoScore = view.findViewById(R.id.tvInfoScore);
        llMoreInfo = view.findViewById(R.id.llMoreInfo);
        view.findViewById(R.id.btnCameraMore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llMoreInfo.setVisibility(View.GONE);
                ((MainActivity) getActivity()).goCameraMore();
            }
        });
        drawInfoScore(infoSec);
        return view;
    }

    /**
     * Shows the information that the data gives for this second of the live video.
     */
    public void drawInfoScore(int sec) {
        infoSec = sec;
        if (tvInfoScore == null) return;

        Resources res = tvInfoScore.getResources();
        int[] seconds = res.getIntArray(R.array.info_score_seconds);
        String[] texts = res.getStringArray(R.array.info_score_texts);
        for (int i = 0; i < seconds.length; i++) {
            if (seconds[i] == sec) {
                tvInfoScore.setText(texts[i]);
            }
        }
    }

    public void goPhoneMoreInfo() {
        llMoreInfo.setVisibility(View.VISIBLE);
    }
}
