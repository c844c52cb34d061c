/*
 * Converts option data objects (OptionItem, ChangeInfo and AgreementButtons.ProtoTypeItem) to and
 * from the selectable model types used by flow-group dialogs and the wheel picker. A forward
 * conversion wraps each object in a Value together with its display text; for OptionItem and
 * ChangeInfo it also copies the choose flag into the model's selected state. A reverse conversion
 * unwraps the Value content by casting and keeps only models of the expected class. The flow
 * extractors set choose to true, while the wheel extractor copies isSelected. The list builders
 * return an empty list for null input, while the list extractors return null.
 */
package com.cydetec.cadesk.helper;

import com.cydetec.cadesk.dialog.MultiFlowDialog;
import com.cydetec.cadesk.entity.AgreementButtons;
import com.cydetec.cadesk.entity.ChangeInfo;
import com.cydetec.cadesk.entity.OptionItem;
import com.cydetec.common.adapter.FlowGroupAdapter;
import com.cydetec.common.dialog.FlowGroupDialog;
import com.cydetec.common.dialog.Value;
import com.cydetec.common.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class ModelHelper {

    /**
     * 单选转换model
     */
    public static OptionItem getFlowOptionItem(FlowGroupAdapter.Model data) {
        // This returns null unless data is a FlowGroupDialog.Model. It sets choose to true without
        // reading the model's selected state, and content that is not an OptionItem throws
        // ClassCastException at the assignment.
        if (data != null) {
            if (data instanceof FlowGroupDialog.Model) {
                OptionItem option = ((FlowGroupDialog.Model<OptionItem>) data).getValue().getContent();
                option.choose = true;
                return option;
            }
        }
        return null;
    }

    /**
     * 单选转换model
     */
    public static AgreementButtons.ProtoTypeItem getProtoTypeItem(WheelView.Model data) {
        if (data != null) {
            // The content is cast directly, so a Value holding anything other than a ProtoTypeItem
            // throws ClassCastException. No selection flag is read or written.
            return (AgreementButtons.ProtoTypeItem) data.getContent().getContent();
        }
        return null;
    }

    /**
     * 单选转换model
     */
    public static List<OptionItem> getOptionItems(List<FlowGroupAdapter.Model> data) {
        if (data != null) {
            List<OptionItem> options = new ArrayList<>();
            for (FlowGroupAdapter.Model item : data) {
                // Models of other classes are skipped. Every kept item gets choose set to true
                // whatever its selected state. For example, three models from getModels selected
                // true, false and true come back as three items, all with choose true.
                if (item instanceof FlowGroupDialog.Model) {
                    OptionItem option = ((FlowGroupDialog.Model<OptionItem>) item).getValue().getContent();
                    option.choose = true;
                    options.add(option);
                }
            }
            return options;
        }
        return null;
    }

    /**
     * 多选转换model
     */
    public static List<OptionItem> getMultiOptionItems(List<FlowGroupAdapter.Model> data) {
        if (data != null) {
            List<OptionItem> options = new ArrayList<>();
            for (FlowGroupAdapter.Model item : data) {
                // The rule is the same as in getOptionItems, except that only
                // MultiFlowDialog.Model entries pass the check.
                if (item instanceof MultiFlowDialog.Model) {
                    OptionItem option = ((MultiFlowDialog.Model<OptionItem>) item).getValue().getContent();
                    option.choose = true;
                    options.add(option);
                }
            }
            return options;
        }
        return null;
    }

    public static FlowGroupAdapter.Model getMultiFlowModel(OptionItem item) {
        if (item != null) {
            // item.name becomes the display text, and the selected state mirrors choose.
            MultiFlowDialog.Model model = new MultiFlowDialog.Model(new Value(item.name, item));
            model.setSelected(item.choose);
            return model;
        }
        return null;
    }

    public static List<FlowGroupAdapter.Model> getMultiFlowModels(List<OptionItem> items) {
        List<FlowGroupAdapter.Model> models = new ArrayList<>();
        if (items != null) {
            for (OptionItem info : items) {
                FlowGroupAdapter.Model model = getMultiFlowModel(info);
                // Null list entries are dropped here because getMultiFlowModel returns null for
                // them.
                if (model != null) {
                    model.setSelected(info.choose);
                    models.add(model);
                }
            }
        }
        return models;
    }

    public static FlowGroupAdapter.Model getModel(OptionItem item) {
        if (item != null) {
            FlowGroupDialog.Model model = new FlowGroupDialog.Model(new Value(item.name, item));
            model.setSelected(item.choose);
            return model;
        }
        return null;
    }

    public static List<FlowGroupAdapter.Model> getModels(List<OptionItem> items) {
        List<FlowGroupAdapter.Model> models = new ArrayList<>();
        if (items != null) {
            for (OptionItem info : items) {
                FlowGroupAdapter.Model model = getModel(info);
                if (model != null) {
                    models.add(model);
                }
            }
        }
        return models;
    }


    public static List<WheelView.Model> getModel(List<OptionItem> items) {
        List<WheelView.Model> models = new ArrayList<>();
        if (items != null && !items.isEmpty()) {
            for (OptionItem info : items) {
                // Unlike getModels, this loop does not check for null, so a null element throws
                // NullPointerException at info.name.
                WheelView.ModelWrapper model = new WheelView.ModelWrapper(new Value(info.name, info));
                model.setSelected(info.choose);
                models.add(model);
            }
        }
        return models;
    }

    public static List<WheelView.Model> getModel(ArrayList<AgreementButtons.ProtoTypeItem> items) {
        List<WheelView.Model> models = new ArrayList<>();
        if (items != null && !items.isEmpty()) {
            for (AgreementButtons.ProtoTypeItem info : items) {
                // getLabel() supplies the display text, and the selected state is left at the
                // ModelWrapper default.
                WheelView.ModelWrapper model = new WheelView.ModelWrapper(new Value(info.getLabel(), info));
                models.add(model);
            }
        }
        return models;
    }

    public static OptionItem getOptionItem(WheelView.Model model) {
        if (model != null) {
            // choose is copied from isSelected, unlike the flow extractors, which force it to
            // true. Null content is returned as null.
            OptionItem item = (OptionItem) model.getContent().getContent();
            if (item != null) {
                item.choose = model.isSelected();
            }
            return item;
        }
        return null;
    }

    public static FlowGroupDialog.Model getMultiFlowModel(ChangeInfo info) {
        if (info != null) {
            // Despite its name, this builds a FlowGroupDialog.Model, which is the class
            // getChangeInfos accepts. info.label supplies the text.
            FlowGroupDialog.Model model = new FlowGroupDialog.Model(new Value(info.label, info));
            model.setSelected(info.choose);
            return model;
        }
        return null;
    }

    public static List<FlowGroupAdapter.Model> getLabelFlowModels(List<ChangeInfo> infoList) {
        List<FlowGroupAdapter.Model> models = new ArrayList<>();
        if (infoList != null) {
            for (ChangeInfo info : infoList) {
                FlowGroupAdapter.Model model = getMultiFlowModel(info);
                if (model != null) {
                    model.setSelected(info.choose);
                    models.add(model);
                }
            }
        }
        return models;
    }

    public static List<ChangeInfo> getChangeInfos(List<FlowGroupAdapter.Model> data) {
        if (data != null) {
            List<ChangeInfo> options = new ArrayList<>();
            for (FlowGroupAdapter.Model item : data) {
                // As in getOptionItems, every kept ChangeInfo gets choose set to true regardless
                // of the model's selected state.
                if (item instanceof FlowGroupDialog.Model) {
                    ChangeInfo option = ((FlowGroupDialog.Model<ChangeInfo>) item).getValue().getContent();
                    option.choose = true;
                    options.add(option);
                }
            }
            return options;
        }
        return null;
    }
}
