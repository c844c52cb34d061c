/*
 * Row model for an empty-data placeholder. It carries a title and a content text and binds both
 * into the no-data layout. It counts as unchanged against another such model when only their
 * titles match.
 */
package com.cydetec.cadesk.model;

import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.utils.Utils;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class EmptyDataModel extends WeightModel {

  private String title;
  private String content;

  public static EmptyDataModel create(int weight, String title, String content) {
    return new EmptyDataModel(weight, title, content);
  }

  public EmptyDataModel(int weight, String title, String content) {
    super(weight);
    this.title = title;
    this.content = content;
  }

  @Override
  public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> model) {
    // Only the title is compared, so two models with equal titles but different content are
    // treated as the same content.
    if (model instanceof EmptyDataModel) {
      return Utils.equals(title, ((EmptyDataModel) model).getTitle());
    } else {
      return false;
    }
  }

  @Override
  public int getLayoutRes() {
    return R.layout.model_no_data_layout;
  }

  @Override
  public void bindData(OrdinaryAdapter.ViewHolderWrapper viewHolder) {
    super.bindData(viewHolder);
    ((TextView) viewHolder.findViewById(R.id.tv_content)).setText(content);
    ((TextView) viewHolder.findViewById(R.id.tv_title)).setText(title);
  }

  public String getTitle() {
    return title;
  }
}
