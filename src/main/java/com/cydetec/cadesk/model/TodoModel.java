/*
 * Binds one to-do entry into a recycler row for OrdinaryAdapter, in one of two modes fixed at
 * construction. In pending mode, bindData rebuilds a row of action buttons from the entry's button
 * list. In done mode, it hides the buttons, shows the update time and makes the whole row open the
 * entry's done URL. isContentTheSame compares the held entries through getTodoInfo, so the adapter
 * can tell whether a row's content changed. ViewHolder looks up the row's views once when a layout
 * is inflated.
 */
package com.cydetec.cadesk.model;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.core.CoreBus;
import com.cydetec.cadesk.entity.TodoListInfo;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.utils.Utils;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class TodoModel extends OrdinaryAdapter.AbstractModel<TodoModel.ViewHolder> {

    private static final int REQUEST_STORE_CREATE = 101;
    private static final int REQUEST_STORE_EDIT = 102;
    /**
     * Chooses which of the two bindings bindData applies: true builds the action buttons, false
     * shows the done layout.
     */
    private boolean isTodo;

    @Override
    public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> newModel) {
        // A null model or a model of another type is never treated as the same content.
        if (newModel == null) {
            return false;
        }
        if (TodoModel.class.isInstance(newModel)) {
            // Equality of the two rows is delegated entirely to Utils.equals on their entries.
            return Utils.equals(((TodoModel) newModel).getTodoInfo(), todoInfo);
        }
        return false;
    }

    private Context mContext;
    private TodoListInfo.TodoInfo todoInfo;


    public TodoModel(Context context, TodoListInfo.TodoInfo todoInfo, boolean isTodo) {
        mContext = context;
        this.todoInfo = todoInfo;
        this.isTodo = isTodo;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_todo_item_layout;
    }

    public OrdinaryAdapter.IViewHolderCreator<ViewHolder> getViewHolderCreator() {
        return new OrdinaryAdapter.IViewHolderCreator<ViewHolder>() {
            @Override
            public ViewHolder create(View view) {
                return new ViewHolder(view);
            }
        };
    }

    @Override
    public void bindData(ViewHolder holder) {
        // With no entry the holder's views are left exactly as they were.
        if (null == todoInfo) return;
        holder.mTvTodoTitle.setText(todoInfo.todoTitle);
        // Buttons are rebuilt on every bind, so clearing first stops a recycled row from keeping
        // its previous buttons alongside the new ones.
        holder.mLlButtonContainer.removeAllViews();
        if (isTodo) {
            //逆序添加按钮
            for (int i = todoInfo.buttonUrlDTOS.size() - 1; i >= 0; i--) {
                // Walking from the last index down means a list [A, B, C] is added to the
                // container as C, B, A.
                final TodoListInfo.ButtonMap bm = todoInfo.buttonUrlDTOS.get(i);
                TextView textView = new TextView(mContext);
                // Every button gets the same fixed size, getPixel(66) wide by getPixel(28) high,
                // whatever its type.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UIUtils.getPixel(66), UIUtils.getPixel(28));
                // Only button type "1" gets the confirm background, white text and a click action;
                // any other type gets the blue background and no click listener.
                switch (bm.buttonType) {
                    case "1":
                        textView.setBackground(UIUtils.getDrawable(R.drawable.btn_confirm_rectangle));
                        textView.setTextColor(Color.WHITE);
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                // The entry's operateEntryMap travels to the target under the key
                                // "operateEntryMap", alongside the button's own URL.
                                bundle.putSerializable("operateEntryMap", todoInfo.operateEntryMap);
                                CoreBus.start(mContext, bm.buttonUrl, bundle);
                            }
                        });
                        break;
                    default:
                        textView.setBackground(UIUtils.getDrawable(R.drawable.btn_blue_rectangle));
                        break;
                }
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setGravity(Gravity.CENTER);
                textView.setText(bm.buttonTitle);
                // Each button gets a right margin only, which spaces it from the next button
                // added.
                layoutParams.setMargins(0, 0, UIUtils.getPixel(20), 0);
                textView.setLayoutParams(layoutParams);
                holder.mLlButtonContainer.addView(textView);
            }
        } else {
            holder.mLlButtonContainer.setVisibility(View.GONE);
            // In done mode the time label shows updateTime.
            holder.mTvCreateTime.setText(todoInfo.updateTime);
            holder.mTvCreateTime.setVisibility(View.VISIBLE);
            holder.mRlTodoItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转详情
                    CoreBus.start(mContext, todoInfo.doneUrl);
                }
            });
        }
        // TextUtils.isEmpty is true for both null and "", so an entry without an id pushes the
        // divider down by getPixel(10) at the top.
        if (TextUtils.isEmpty(todoInfo.todoId)) {
            RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) holder.mDivider.getLayoutParams();
            layout.setMargins(0, UIUtils.getPixel(10), 0, 0);
            holder.mDivider.setLayoutParams(layout);
        }

    }

    public static class ViewHolder extends OrdinaryAdapter.ViewHolder {
        public RelativeLayout mRlTodoItem;
        public TextView mTvTodoTitle;
        public LinearLayout mLlButtonContainer;
        public TextView mTvCreateTime;
        public View mDivider;

        ViewHolder(View view) {
            super(view);
            mRlTodoItem = (RelativeLayout) view.findViewById(R.id.rl_todo_item);
            mTvTodoTitle = (TextView) view.findViewById(R.id.tv_todo_title);
            mLlButtonContainer = (LinearLayout) view.findViewById(R.id.ll_btn_container);
            mTvCreateTime = (TextView) view.findViewById(R.id.tv_create_time);
            mDivider = view.findViewById(R.id.divider);
        }
    }

    /**
     * Read by isContentTheSame on the other model when rows are compared.
     */
    public TodoListInfo.TodoInfo getTodoInfo() {
        return todoInfo;
    }
}
