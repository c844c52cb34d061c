/*
 * Static factories that build rank views from a DataBoardRank.Data entry and a container or an
 * activity. The container only supplies the context and layout parameters, since every inflate
 * here passes attachToRoot false.
 */
package com.cydetec.cadesk.helper;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.DataBoardRank;
import com.cydetec.cadesk.widget.RankShareView;

/**
 * Builds the rank views: the rank cards of a rank tab, the card that the share page captures,
 * and the "展开更多" line of a list that shows only its first rows. The views come back unattached;
 * callers add them.
 */
public class RankViewHelper {

    /**
     * The card of one rank entry, as RankShareView draws it: name, date label, column titles and
     * one row per rank. An entry without label or ranks (not loaded) gets the card's heading only.
     */
    public static View newRank(ViewGroup container, DataBoardRank.Data data) {
        Context context = container.getContext();
        // Label and ranks must both be present for the full card; if either is null, only the
        // title and category texts of data_rank_share_view are set, from cardName and date.
        if (data.label != null && data.ranks != null) {
            return new RankShareView(context, data.cardName, data.date, data.label, data.ranks);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.data_rank_share_view, container, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText(data.cardName);
        ((TextView) view.findViewById(R.id.tv_category)).setText(data.date);
        return view;
    }

    /**
     * The card shared as an image; data's ranks must not be null.
     */
    public static View newRankShare(Activity activity, DataBoardRank.Data data) {
        // Takes an Activity rather than a container, so the card gets no layout parameters from a
        // parent.
        return new RankShareView(activity, data.cardName, data.date, data.label, data.ranks);
    }

    /**
     * A collapsed "展开更多" line; its text view is R.id.tv_more.
     */
    public static View newMoreLine(ViewGroup container) {
        // Inflated against the container only for its layout parameters; the caller adds it.
        return LayoutInflater.from(container.getContext()).inflate(R.layout.view_more_line_layout, container, false);
    }
}
