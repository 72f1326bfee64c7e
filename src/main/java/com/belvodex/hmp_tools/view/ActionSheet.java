/*
 * Presents a list of option titles plus a cancel button in an AlertDialog, held by a Fragment that
 * has no view of its own. The Builder fills the fragment's fields and adds it to the
 * FragmentManager, and onCreate then builds and shows the dialog from those fields. Every way of
 * closing the dialog passes through dismiss, which removes the fragment and tells the listener
 * whether an option was picked.
 */
package com.belvodex.hmp_tools.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * 底部选项菜单: 若干选项按钮与一个取消按钮
 */
public class ActionSheet extends Fragment {

    private String cancelTitle;
    private String[] otherTitles;
    private boolean cancelableOnTouchOutside;
    private ActionSheetListener listener;
    private AlertDialog dialog;
    /**
     * Starts true and becomes false only when an option item is clicked; it is passed to onDismiss
     * so the listener can tell a cancel from a choice.
     */
    private boolean isCancel = true;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is built in onCreate from the fields the Builder set before its add
        // transaction ran, so all setters must be called before Builder.show.
        dialog = new AlertDialog.Builder(getActivity())
                .setItems(otherTitles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Set before the callback, because clicking an item also dismisses the
                        // AlertDialog, and the onDismiss that follows must report a choice, not a
                        // cancel.
                        isCancel = false;
                        if (listener != null) {
                            listener.onOtherButtonClick(ActionSheet.this, which);
                        }
                    }
                })
                .setNegativeButton(cancelTitle, null)
                .create();
        dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Reached by every dismissal of the dialog, whether from an item, the cancel
                // button, the back key or an outside touch.
                dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Works in two passes. Called while the dialog is showing, it only dismisses the dialog, and
     * the dialog's dismiss listener calls back in here. On that second pass the dialog is hidden,
     * so it removes the fragment and notifies the listener, provided the fragment is still added.
     */
    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
            return;
        }
        if (isAdded()) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (listener != null) {
                listener.onDismiss(this, isCancel);
            }
        }
    }

    public static class Builder {
        private Context context;
        private FragmentManager fragmentManager;
        private ActionSheet actionSheet = new ActionSheet();

        public Builder(Context context, FragmentManager fragmentManager) {
            this.context = context;
            this.fragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(int resId) {
            actionSheet.cancelTitle = context.getString(resId);
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            actionSheet.otherTitles = titles;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            actionSheet.cancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            actionSheet.listener = listener;
            return this;
        }

        public ActionSheet show() {
            // commitAllowingStateLoss avoids an exception when this runs after the activity has
            // saved its state, but the sheet then may not be restored.
            fragmentManager.beginTransaction().add(actionSheet, "actionSheet").commitAllowingStateLoss();
            return actionSheet;
        }
    }

    /**
     * onOtherButtonClick gets the index into the titles passed to setOtherButtonTitles; onDismiss
     * follows after any close.
     */
    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }
}
