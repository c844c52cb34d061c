/*
 * Binds one survey metric tile: label_before is the title, value is the main figure, and
 * label_after plus rate_value form a trend line whose colour and arrow icon follow data.trend. The
 * tile is shorter when there is no trend text. isContentTheSame compares the SurveyIndex objects
 * through Utils.isEquals.
 */
package com.cydetec.cadesk.model;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.SurveyIndex;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.utils.Utils;
import com.cydetec.cadesk.widget.AppendTextView;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

/**
 * 单个指标
 */
public class SurveyIndexModel extends WeightModel {
    private SurveyIndex data;

    public SurveyIndex getData() {
        return data;
    }

    public SurveyIndexModel(int weight, SurveyIndex data) {
        super(weight);
        this.data = data;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_survey_index_layout;
    }

    @Override
    public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> other) {
        if (!(other instanceof SurveyIndexModel)) {
            return false;
        }
        return Utils.isEquals(((SurveyIndexModel) other).getData(), data);
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        if (data == null) {
            return;
        }
        TextView tvTitle = (TextView) holder.findViewById(R.id.tv_title);
        tvTitle.setText(data.label_before);

        TextView tvRate = (TextView) holder.findViewById(R.id.tv_rate);
        tvRate.setText(data.value);

        AppendTextView tvPromotion = (AppendTextView) holder.findViewById(R.id.tv_promotion);
        // A trend of -1 gives the descending icon in red, 1 gives the ascending icon in green, and
        // any other value gives no icon and the default dark grey.
        int trend = data.trend;
        String iconColorString = "#3D414D";
        // A value of -1 means no icon was chosen.
        int iconResId = -1;
        if (trend == -1) {
            iconResId = R.drawable.icon_data_desc;
            iconColorString = "#FF5C5C";
        } else if (trend == 1) {
            iconResId = R.drawable.icon_data_asc;
            iconColorString = "#03BF6D";
        }
        tvPromotion.setColor(Color.parseColor(iconColorString));
        if (iconResId != -1) {
            tvPromotion.setCompoundDrawablesWithIntrinsicBounds(null, null, UIUtils.getDrawable(iconResId), null);
        } else {
            // Clears the drawables explicitly, so a tile bound again with a neutral trend drops an
            // earlier arrow.
            tvPromotion.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        tvPromotion.setText(data.label_after, " " + data.rate_value);

        // Changes the item root's own height: getPixel(65) when both label_after and rate_value
        // are empty, getPixel(85) otherwise.
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if (TextUtils.isEmpty(data.rate_value) && TextUtils.isEmpty(data.label_after)) {
            params.height = UIUtils.getPixel(65);
            holder.itemView.setLayoutParams(params);
        } else {
            params.height = UIUtils.getPixel(85);
            holder.itemView.setLayoutParams(params);
        }
    }

}
