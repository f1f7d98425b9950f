/*
 * Builds and shows a bottom sheet from the bottom_dialog layout. The Builder collects a title, an
 * optional content line and a custom view. show() inflates the layout, fills it, appends the
 * custom view as its last child and shows the sheet at once. The returned BottomDialog keeps only
 * the sheet, so the caller can dismiss it later.
 */
package in.co.ixvoto.watchandearn.ActionMenu;

import android.app.Activity;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.co.ixvoto.watchandearn.R;

/** A dialog shown at the bottom of the screen: a title, an optional line of content and a custom view. */
public class BottomDialog {
    private final BottomSheetDialog dialog;

    private BottomDialog(BottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        private final Activity activity;
        /**
         * Both stay null until they are set; a null title shows no text, and a null content hides
         * its line.
         */
        private CharSequence title, content;
        private View customView;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setContent(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder setCustomView(View customView) {
            this.customView = customView;
            return this;
        }

        public BottomDialog show() {
            // The root of bottom_dialog must be a ViewGroup, because the custom view is appended
            // to it by a cast to ViewGroup.
            View view = activity.getLayoutInflater().inflate(R.layout.bottom_dialog, null);
            ((TextView) view.findViewById(R.id.bottom_dialog_title)).setText(title);
            TextView contentView = (TextView) view.findViewById(R.id.bottom_dialog_content);
            contentView.setText(content);
            // Only null hides the line, with GONE so that it takes no space; an empty string still
            // counts as content and stays VISIBLE.
            contentView.setVisibility(content == null ? View.GONE : View.VISIBLE);
            ((ViewGroup) view).addView(customView);

            // Each show() call builds and shows a new sheet, so calling it twice on one Builder
            // gives two sheets.
            BottomSheetDialog dialog = new BottomSheetDialog(activity);
            dialog.setContentView(view);
            dialog.show();
            return new BottomDialog(dialog);
        }
    }
}
